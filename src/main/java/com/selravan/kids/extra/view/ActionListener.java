package com.selravan.kids.extra.view;

/**
 * Callbacks of PullRefreshListView.
 */
public interface ActionListener {

	/**
	 * The list was pulled down past its header and released. The caller reloads and then ends the
	 * animation with onRefreshComplete.
	 */
	void onRefresh();

	/**
	 * The list was scrolled to its last row.
	 */
	void onLoadMore();
}
