/*
 * Pull-to-refresh listener that sets the activity's loading flag and then syncs the conversation,
 * so the sync callback knows a refresh started it.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.view.ActionListener;

class ConversationRefreshListener implements ActionListener {

	final ConversationActivity activity;

	ConversationRefreshListener(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loading = true;
		activity.syncConversation();
	}

	@Override
	public void onLoadMore() {

	}
}
