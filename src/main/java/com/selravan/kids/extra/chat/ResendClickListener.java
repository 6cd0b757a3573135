/*
 * Retries a message when a handler is attached and the network is available. Its status returns to
 * 0 so the row shows its spinner, then incoming messages are downloaded again and outgoing ones
 * uploaded again.
 */
package com.selravan.kids.extra.chat;

import android.view.View;

import com.selravan.kids.extra.NetClient;

class ResendClickListener implements View.OnClickListener {

	final ChatAdapter adapter;
	private ChatMessage message;

	public ResendClickListener(ChatAdapter adapter, ChatMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		if (this.adapter.handler != null && NetClient.isNetworkAvailable(this.adapter.context)) {
			this.message.status = 0;
			this.adapter.notifyDataSetChanged();
			if (this.message.isLeft) {
				ChatDao.updateAsync(this.message, this.adapter.handler);
			} else {
				ChatDao.insertAsync(this.message, this.adapter.handler);
			}
		}
	}

}
