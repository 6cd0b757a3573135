/*
 * Click listener that dismisses the dialog given at construction when any view it is attached to
 * is clicked.
 */
package com.selravan.kids.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener
{
	final NewFamilySettingActivity activity;
	final Dialog dialog;

	DismissDialogListener(NewFamilySettingActivity activity, Dialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override public void onClick(View view)
	{
		dialog.dismiss();
	}
}
