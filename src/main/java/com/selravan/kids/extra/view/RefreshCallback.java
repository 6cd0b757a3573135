/*
 * Called each time a PullRefreshScrollView is released past its threshold and starts refreshing.
 */
package com.selravan.kids.extra.view;

public interface RefreshCallback {

	public void onRefresh();
}
