package com.selravan.kids.activity;

import com.selravan.kids.extra.dialog.DialogActionCallback;

/**
 * Dialog callback whose confirm action ends the add-device flow; cancel does nothing.
 */
class ActivityRefreshCallback implements DialogActionCallback {
	final AddDeviceMessageHandler host;

	ActivityRefreshCallback(AddDeviceMessageHandler addDeviceMessageHandler) {
		host = addDeviceMessageHandler;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onConfirm() {
		host.activity.finishAddDevice();
	}
}
