/*
 * Confirm callback that sends a search request for the activity's terminal with the session and
 * user ids. Unlike the other requests here, it passes the activity itself rather than the
 * application context.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.dialog.DialogActionCallback;
import com.selravan.kids.extra.net.SearchParams;

class SearchListener implements DialogActionCallback
{
	final NewTerminalSettingActivity activity;

	SearchListener(NewTerminalSettingActivity activity)
	{
		this.activity = activity;
	}

	@Override public void onConfirm()
	{
		NetClient.dispatchRequest(activity.callback, new SearchParams(AppState.sessionToken, AppState.currentUserId, activity.terminalId), activity);
	}

	@Override public void onCancel()
	{

	}
}
