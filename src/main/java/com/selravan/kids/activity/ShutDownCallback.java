/*
 * Confirm callback that sends a shutdown request for the current terminal, with the session token
 * and user id, and routes the reply to the activity's handler; cancel does nothing.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.net.ShutDownParams;
import com.selravan.kids.extra.dialog.DialogActionCallback;

class ShutDownCallback implements DialogActionCallback {

	final TerminalSettingCenterActivity activity;

	ShutDownCallback(TerminalSettingCenterActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		NetClient.dispatchRequest(activity.handler, new ShutDownParams(AppState.sessionToken,
				AppState.currentUserId, activity.terminal.terminalid), activity.getApplicationContext());
	}

	@Override
	public void onCancel() {

	}
}
