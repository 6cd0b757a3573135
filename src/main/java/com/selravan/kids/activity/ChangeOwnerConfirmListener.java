/*
 * Confirm-dialog callback that asks the server to make the given phone number the owner of the
 * family screen's current terminal. It sends the terminal id and the IMEI from the activity's
 * loaded config, and cancelling does nothing.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.dialog.DialogActionCallback;
import com.selravan.kids.extra.net.ChangeTerminalOwnerParams;

class ChangeOwnerConfirmListener implements DialogActionCallback
{
	final String phone;
	final NewFamilySettingActivity activity;

	ChangeOwnerConfirmListener(NewFamilySettingActivity activity, String phone)
	{
		this.activity = activity;
		this.phone = phone;
	}

	@Override public void onConfirm()
	{
		activity.waitDialog.show();
		// terminalConfig must already be loaded, since its imei is read here.
		ChangeTerminalOwnerParams params = new ChangeTerminalOwnerParams(AppState.sessionToken, AppState.currentUserId, activity.terminal.terminalid, activity.terminalConfig.imei, phone);
		NetClient.dispatchRequest(activity.requestCallback, params, activity.getApplicationContext());
	}

	@Override public void onCancel()
	{

	}
}
