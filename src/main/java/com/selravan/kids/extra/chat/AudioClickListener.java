/*
 * Starts or stops a voice message when its bubble is clicked. It shares the adapter's player,
 * playingId and playingView, so only one message plays at a time, and nothing happens until a
 * player is attached or while the message's status is not 2.
 */
package com.selravan.kids.extra.chat;

import android.view.View;

class AudioClickListener implements View.OnClickListener {

	final ChatAdapter adapter;
	private ChatMessage message;
	private View view;

	public AudioClickListener(ChatAdapter adapter, ChatMessage message, View view) {
		this.adapter = adapter;
		this.message = message;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (this.adapter.player != null && this.message.status == 2) {
			if (this.message.id.equals(this.adapter.playingId)) {
				this.adapter.player.stop();
			} else {
				// The old icon goes static and this one is recorded before play starts, because
				// the adapter's player callbacks animate whatever playingView holds.
				this.adapter.updatePlayAnimation(this.adapter.playingView, false);
				this.adapter.playingView = this.view;
				this.adapter.playingId = this.message.id;
				this.adapter.player.play(this.message.content);
				// Playing an unread incoming message marks it read in the database and in memory;
				// the refresh hides its red dot.
				if (this.message.isLeft && this.message.isRead == 0) {
					ChatDao.markRead(this.message.id, this.adapter.context);
					this.message.isRead = 1;
					this.adapter.notifyDataSetChanged();
				}
			}
		}
	}

}
