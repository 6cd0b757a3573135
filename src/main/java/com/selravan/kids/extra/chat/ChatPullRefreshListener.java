/*
 * Forwards a pull-to-refresh on the chat list to the controller, which loads the next page of
 * messages after one second.
 */
package com.selravan.kids.extra.chat;

import com.selravan.kids.extra.view.RefreshCallback;

class ChatPullRefreshListener implements RefreshCallback{

	final ChatController controller;
	ChatPullRefreshListener(ChatController controller) {
		this.controller=controller;
	}
	@Override
	public void onRefresh() {
		controller.refreshMessagesDelayed();
	}

}
