/*
 * Pull-to-refresh listener for the silence list.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.view.ActionListener;

class SilenceRefreshListener implements ActionListener {
	final SilenceActivity activity;
	SilenceRefreshListener(SilenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// Setting isLoading first makes SilenceResultHandler end the pull-refresh animation
		// instead of only updating the refresh time.
		activity.isLoading = true;
		activity.loadSilences();// 下拉刷新
	}

	@Override
	public void onLoadMore() {

	}

}
