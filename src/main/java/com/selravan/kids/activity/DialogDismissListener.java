/*
 * Click handler that closes the dialog it was given; onClick never reads the stored activity.
 */
package com.selravan.kids.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {

	final TerminalSettingCenterActivity activity;
	final Dialog dialog;

	DialogDismissListener(TerminalSettingCenterActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
