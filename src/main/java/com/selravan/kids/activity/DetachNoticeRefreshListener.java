/*
 * Pull-to-refresh listener that sets the activity's refreshing flag, so the list reply completes
 * the refresh, and then queries the notices.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.view.ActionListener;

class DetachNoticeRefreshListener implements ActionListener {

	final DetachNoticeActivity activity;

	DetachNoticeRefreshListener(DetachNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.refreshing = true;
		activity.queryNotices();

	}

	@Override
	public void onLoadMore() {

	}

}
