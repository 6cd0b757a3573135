/*
 * Confirm-dialog callback that shows the wait dialog and asks the server to delete the terminal of
 * the terminal settings screen for the signed-in user. The reply goes to the activity's callback,
 * and cancelling does nothing.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.dialog.DialogActionCallback;
import com.selravan.kids.extra.net.DeleteTerminalParams;

class DeleteTerminalConfirmListener2 implements DialogActionCallback
{
	final NewTerminalSettingActivity2 activity;

	DeleteTerminalConfirmListener2(NewTerminalSettingActivity2 activity)
	{
		this.activity = activity;
	}

	@Override public void onConfirm()
	{
		activity.waitDialog.show();
		DeleteTerminalParams params = new DeleteTerminalParams(AppState.sessionToken, AppState.currentUserId, activity.terminalInfo.terminalid);
		NetClient.dispatchRequest(activity.callback, params, activity.getApplicationContext());
	}

	@Override public void onCancel()
	{

	}
}
