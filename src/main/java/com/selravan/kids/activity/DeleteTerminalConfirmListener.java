/*
 * Confirm-dialog callback that shows the wait dialog and asks the server to delete the family
 * screen's current terminal for the signed-in user. The reply goes to the activity's
 * requestCallback, and cancelling does nothing.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.dialog.DialogActionCallback;
import com.selravan.kids.extra.net.DeleteTerminalParams;

class DeleteTerminalConfirmListener implements DialogActionCallback
{
	final NewFamilySettingActivity activity;

	DeleteTerminalConfirmListener(NewFamilySettingActivity activity)
	{
		this.activity = activity;
	}

	@Override public void onConfirm()
	{
		activity.waitDialog.show();
		DeleteTerminalParams params = new DeleteTerminalParams(AppState.sessionToken, AppState.currentUserId, activity.terminal.terminalid);
		NetClient.dispatchRequest(activity.requestCallback, params, activity.getApplicationContext());
	}

	@Override public void onCancel()
	{

	}
}
