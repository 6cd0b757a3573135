/*
 * Sends the relation chosen in the member edit dialog as an UpdateUserTerminalInfo2Params request
 * for the member's phone number on the current terminal, after showing the wait dialog.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.dialog.OnStringSelectedListener;
import com.selravan.kids.extra.net.UpdateUserTerminalInfo2Params;

class UserTerminalInfoEditCallback implements OnStringSelectedListener {
	final AdminActionCallback parentCallback;

	UserTerminalInfoEditCallback(AdminActionCallback parentCallback) {
		this.parentCallback = parentCallback;
	}

	@Override
	public void onSelected(String value) {
		parentCallback.activity.waitDialog.show();
		// The params are kept on the activity so FamilySettingHandler can read the terminal id and
		// relation back when the reply arrives and patch the cached user info.
		parentCallback.activity.updateParams = new UpdateUserTerminalInfo2Params(
				AppState.sessionToken, parentCallback.activity.terminal.terminalid,
				parentCallback.member.phonenumber, value);
		NetClient.dispatchRequest(
				parentCallback.activity.requestCallback,
				parentCallback.activity.updateParams,
				parentCallback.activity.getApplicationContext());
	}
}
