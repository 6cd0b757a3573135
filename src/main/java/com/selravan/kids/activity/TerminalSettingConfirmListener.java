package com.selravan.kids.activity;

import com.selravan.kids.extra.dialog.DialogActionCallback;

/**
 * On confirm, ends the add-device flow of the activity behind the given handler.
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
		host.activity.finishAddDevice();
	}

	@Override public void onCancel()
	{

	}
}
