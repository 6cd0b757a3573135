package com.selravan.kids.extra.view;

/**
 * Pull-to-refresh callback of ListPanelView.
 */
public interface RefreshListener {

	/**
	 * The list was pulled down and released: reload it.
	 */
	void onRefresh();

	/**
	 * The panel was closed while a refresh was still running.
	 */
	void onCancel();
}
