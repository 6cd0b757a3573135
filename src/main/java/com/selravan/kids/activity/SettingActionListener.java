/*
 * Dialog callback whose confirm finishes the add-device flow through the owning handler's
 * activity; cancel does nothing.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.dialog.DialogActionCallback;

class SettingActionListener implements DialogActionCallback {

	final AddDeviceHandler owner;

	SettingActionListener(AddDeviceHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onConfirm() {
		owner.activity.finishAddDevice();
	}
}
