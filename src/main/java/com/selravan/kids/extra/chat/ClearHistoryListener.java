/*
 * Handles the answer to the clear-history dialog. Confirming deletes the whole conversation with
 * the terminal from storage, empties the adapter, refreshes the list and hides the clear button;
 * cancelling changes nothing.
 */
package com.selravan.kids.extra.chat;

import android.view.View;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.dialog.DialogActionCallback;

import java.util.ArrayList;

class ClearHistoryListener implements DialogActionCallback{

	final ChatController controller;
	ClearHistoryListener(ChatController controller){
		this.controller=controller;
	}
	@Override
	public void onCancel() {
		//do nothing
	}

	@Override
	public void onConfirm() {
		ChatDao.deleteConversation(AppState.currentUserId,controller.terminalId,controller.activity);
		controller.clearButton.setVisibility(View.INVISIBLE);
		controller.adapter.setMessages(new ArrayList<ChatMessage>());
		controller.adapter.notifyDataSetChanged();
	}

}
