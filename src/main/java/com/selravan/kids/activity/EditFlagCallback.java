/*
 * Dialog callback whose confirm only sets the settings activity's dirty flag, so its edits count
 * as unsaved. Cancel leaves the flag as it was.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.dialog.DialogActionCallback;

class EditFlagCallback implements DialogActionCallback {
	final TerminalSettingCenterActivity activity;
	EditFlagCallback(TerminalSettingCenterActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onConfirm() {
		activity.dirty = true;
	}

	@Override
	public void onCancel() {

	}
}
