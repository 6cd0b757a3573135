/*
 * Dialog callback that, on confirm, asks the AddDeviceHandler's activity to finish adding a
 * device; on cancel it does nothing.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.dialog.DialogActionCallback;

class ConfirmPromptCallback implements DialogActionCallback {
	final AddDeviceHandler prompt;

	ConfirmPromptCallback(AddDeviceHandler prompt) {
		this.prompt = prompt;
	}

	@Override
	public void onConfirm() {
		prompt.activity.finishAddDevice();
	}

	@Override
	public void onCancel() {}
}
