/*
 * Dialog callback whose confirm only sets the settings activity's dirty flag, marking the upload
 * choice as an unsaved edit. Cancel changes nothing.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.dialog.DialogActionCallback;

class UploadFlagCallback implements DialogActionCallback {
	final TerminalSettingCenterActivity activity;
	
	UploadFlagCallback(TerminalSettingCenterActivity activity) {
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
