/*
 * Confirm callback that sends a shutdown request for the activity's terminal with no time
 * attached. The reply goes to the activity's callback, and cancelling does nothing.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.dialog.DialogActionCallback;
import com.selravan.kids.extra.net.ShutDownParams;

class ShutDownConfirmListener implements DialogActionCallback
{
	final NewTerminalSettingActivity activity;

	ShutDownConfirmListener(NewTerminalSettingActivity activity)
	{
		this.activity = activity;
	}

	@Override public void onConfirm()
	{
		ShutDownParams params = new ShutDownParams(AppState.sessionToken, AppState.currentUserId, activity.terminalId);
		NetClient.dispatchRequest(activity.callback, params, activity.getApplicationContext());
	}

	@Override public void onCancel()
	{

	}
}
