package com.selravan.kids.activity;

import com.selravan.kids.extra.dialog.DialogActionCallback;

/**
 * On confirm, rebuilds the title bar of the activity behind the given handler.
 */
class TerminalSettingConfirmListener implements DialogActionCallback
{
	final AddDeviceMessageHandler host;

	TerminalSettingConfirmListener(AddDeviceMessageHandler host)
	{
		this.host = host;
	}

	@Override public void onConfirm()
	{
		host.activity.initTitleBar();
	}

	@Override public void onCancel()
	{

	}
}
