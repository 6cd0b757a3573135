/*
 * Second-step confirm callback of the one-key clean flow. It builds a reset request for the
 * activity's terminalId and hands it to the activity's sendRequest, wrapped in a SocketRequest
 * whose reply goes to ResetTerminalResultListener.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.dialog.DialogActionCallback;
import com.selravan.kids.network.SocketRequest;
import com.selravan.kids.network.request.ResetTerminalParams;

class ResetTerminalConfirmListener implements DialogActionCallback
{
	final OneKeyCleanListener parent;

	ResetTerminalConfirmListener(OneKeyCleanListener parent)
	{
		this.parent = parent;
	}

	@Override public void onConfirm()
	{
		ResetTerminalParams params = new ResetTerminalParams(AppState.sessionToken, AppState.currentUserId, parent.activity.terminalId);
		parent.activity.sendRequest(new SocketRequest<>(params, new ResetTerminalResultListener(this)));
	}

	@Override public void onCancel()
	{

	}
}
