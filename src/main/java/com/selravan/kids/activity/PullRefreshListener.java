/*
 * A pull-to-refresh gesture sets the activity's alarmsLoaded flag and reloads the alarms;
 * load-more does nothing.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.view.ActionListener;

class PullRefreshListener implements ActionListener {
	final AlarmListActivity activity;

	PullRefreshListener(final AlarmListActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onRefresh() {
		activity.alarmsLoaded = true;
		activity.loadAlarms();

	}

	@Override
	public void onLoadMore() {

	}
}
