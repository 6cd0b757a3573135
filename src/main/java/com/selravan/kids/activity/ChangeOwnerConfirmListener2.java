/*
 * Confirm-dialog callback that asks the server to make the given phone number the owner of the
 * terminal shown on the terminal settings screen. The reply goes to the activity's callback, and
 * cancelling does nothing.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.dialog.DialogActionCallback;
import com.selravan.kids.extra.net.ChangeTerminalOwnerParams;

class ChangeOwnerConfirmListener2 implements DialogActionCallback
{
	final String phone;
	final NewTerminalSettingActivity2 activity;

	ChangeOwnerConfirmListener2(NewTerminalSettingActivity2 activity, String phone)
	{
		this.activity = activity;
		this.phone = phone;
	}

	@Override public void onConfirm()
	{
		activity.waitDialog.show();
		// configResult must already be set, as the 1005 branch of the settings handler does,
		// because its imei is read here.
		ChangeTerminalOwnerParams params = new ChangeTerminalOwnerParams(AppState.sessionToken, AppState.currentUserId, activity.terminalInfo.terminalid, activity.configResult.imei, phone);
		NetClient.dispatchRequest(activity.callback, params, activity.getApplicationContext());
	}

	@Override public void onCancel()
	{

	}
}
