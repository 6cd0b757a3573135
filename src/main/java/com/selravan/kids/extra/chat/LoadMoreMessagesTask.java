/*
 * Loads the next page of messages after a pull-to-refresh. It first ends the list's refresh state,
 * then fetches 10 messages starting at the controller's messageCount. Found messages are prepared,
 * added at the top of the adapter, and counted into messageCount; an empty result leaves
 * everything unchanged.
 */
package com.selravan.kids.extra.chat;

import android.view.View;

import com.selravan.kids.extra.AppState;

import java.util.ArrayList;

class LoadMoreMessagesTask implements Runnable{
	
	final ChatController controller;
	LoadMoreMessagesTask(ChatController controller){
		this.controller=controller;
	}
	@Override
	public void run() {
		controller.chatListView.finishRefresh();
		ArrayList<ChatMessage> newMessages=ChatDao.loadRecentMessages(AppState.currentUserId,
				controller.terminalId,10,controller.messageCount,controller.activity);
		if(!newMessages.isEmpty()){
			controller.prepareMessages(newMessages);
			controller.adapter.prependMessages(newMessages);
			controller.messageCount=controller.adapter.getCount();
			controller.clearButton.setVisibility(View.VISIBLE);
		}
	}

}
