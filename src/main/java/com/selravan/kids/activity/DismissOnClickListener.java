/*
 * Click listener that dismisses the dialog passed in at construction whenever a view it is set on
 * is clicked.
 */
package com.selravan.kids.activity;

import android.app.Dialog;
import android.view.View;

class DismissOnClickListener implements View.OnClickListener
{
	final NewTerminalSettingActivity2 activity;
	final Dialog dialog;

	DismissOnClickListener(NewTerminalSettingActivity2 activity, Dialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override public void onClick(View view)
	{
		dialog.dismiss();
	}
}
