/*
 * Reacts to the SMS-setting checkbox of the terminal settings screen by sending the new confirm
 * state to the server rather than keeping the user's tap.
 */
package com.selravan.kids.activity;

import android.widget.CompoundButton;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.net.UpdateConfirmStateParams;

class ConfirmStateChangeListener implements CompoundButton.OnCheckedChangeListener
{
	final NewTerminalSettingActivity2 activity;

	ConfirmStateChangeListener(NewTerminalSettingActivity2 activity)
	{
		this.activity = activity;
	}

	@Override public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
	{
		// keep the old state until the server accepts the change
		activity.smsSettingCheckBox.setChecked(!isChecked);
		activity.waitDialog.show();
		// A checked box is sent as 1 and an unchecked one as 0. The settings handler flips the box
		// only when a success reply arrives.
		UpdateConfirmStateParams params = new UpdateConfirmStateParams(AppState.sessionToken, AppState.currentUserId, activity.terminalInfo.terminalid, isChecked ? 1 : 0);
		NetClient.dispatchRequest(activity.callback, params, activity.getApplicationContext());
	}
}
