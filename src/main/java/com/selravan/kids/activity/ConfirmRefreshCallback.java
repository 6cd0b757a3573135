package com.selravan.kids.activity;

import com.selravan.kids.extra.view.ActionListener;

/**
 * Pull-to-refresh callback that reloads family data and the terminal list.
 */
class ConfirmRefreshCallback implements ActionListener
{
	final NewFamilySettingActivity activity;

	ConfirmRefreshCallback(NewFamilySettingActivity activity)
	{
		this.activity = activity;
	}

	@Override public void onRefresh()
	{
		// Set before the two requests start, so their responses are handled as a refresh.
		activity.refreshing = true;
		activity.requestFamilyData();
		activity.requestTerminalList();
	}

	@Override public void onLoadMore()
	{

	}
}
