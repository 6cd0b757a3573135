package com.selravan.kids.activity;

import com.selravan.kids.extra.view.ActionListener;

/**
 * Pull-to-refresh marks loading, so SafetyHandler calls onRefreshComplete. Load-more does nothing.
 */
class SafetyViewCallback implements ActionListener {
	final SafetyActivity activity;
	
	SafetyViewCallback(SafetyActivity a){
		activity = a;
	}
	
	@Override
	public void onRefresh() {
		activity.loading = true;
		activity.loadFencingList();
	}

	@Override
	public void onLoadMore() {
		
	}

}
