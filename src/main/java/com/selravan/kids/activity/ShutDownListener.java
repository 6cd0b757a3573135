/*
 * Time-picker callback for shutting the terminal down. Confirming sends a shutdown request that
 * carries the chosen time string, while cancelling still sends one without a time.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.dialog.TimeSelectionCallback;
import com.selravan.kids.extra.net.ShutDownParams;

class ShutDownListener implements TimeSelectionCallback
{
	final NewTerminalSettingActivity activity;

	ShutDownListener(NewTerminalSettingActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Cancelling the picker is not a no-op: it builds the same timeless request as
	 * ShutDownConfirmListener.
	 */
	@Override public void onCancel()
	{
		ShutDownParams params = new ShutDownParams(AppState.sessionToken, AppState.currentUserId, activity.terminalId);
		NetClient.dispatchRequest(activity.callback, params, activity.getApplicationContext());
	}

	@Override public void onConfirm(String time)
	{
		ShutDownParams params = new ShutDownParams(AppState.sessionToken, AppState.currentUserId, activity.terminalId, time);
		NetClient.dispatchRequest(activity.callback, params, activity.getApplicationContext());
	}
}
