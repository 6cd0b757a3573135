/*
 * On long-press, opens the play-mode and delete dialog only while nothing plays; the text names
 * the current mode. Returning false leaves the long click unconsumed.
 */
package com.selravan.kids.extra.chat;

import android.view.View;

import com.selravan.kids.ibk.R;

class MessageLongClickListener implements View.OnLongClickListener {

	final ChatAdapter adapter;
	ChatMessage message;

	public MessageLongClickListener(ChatAdapter chatAdapter, ChatMessage message) {
		this.adapter = chatAdapter;
		this.message = message;
	}

	@Override
	public boolean onLongClick(View v) {
		if (this.adapter.messages != null && this.adapter.playingId == null) {
			String text = this.adapter.callMode ? this.adapter.context.getString(R.string.play_mode_call) : this.adapter.context.getString(R.string.play_mode_normal);
			ChoiceDialog dialog = new ChoiceDialog(this.adapter.context, text, new ChatDialogCallback(this));
			dialog.show();
		}
		return false;
	}

}
