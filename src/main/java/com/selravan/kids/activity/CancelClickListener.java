/*
 * Click handler for the avatar dialog's cancel button; it only dismisses the dialog.
 */
package com.selravan.kids.activity;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final AvatarSourceDialog dialog;

	CancelClickListener(AvatarSourceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
