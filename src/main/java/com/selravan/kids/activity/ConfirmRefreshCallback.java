package com.selravan.kids.activity;

import com.selravan.kids.extra.view.ActionListener;

/**
 * Dialog callback that reloads family data and the terminal list once the user saves.
 */
class ConfirmRefreshCallback implements ActionListener
{
	final NewFamilySettingActivity activity;

	ConfirmRefreshCallback(NewFamilySettingActivity activity)
	{
		this.activity = activity;
	}

	@Override public void onSaved()
	{
		// Set before the two requests start, so their responses are handled as a refresh.
		activity.refreshing = true;
		activity.requestFamilyData();
		activity.requestTerminalList();
	}

	@Override public void onCancelled()
	{

	}
}
