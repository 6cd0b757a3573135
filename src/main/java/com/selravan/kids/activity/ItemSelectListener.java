/*
 * Item-click handler for the transfer list on the terminal settings screen. It closes the dialog,
 * stores the flag in needRetry, and transfers admin to the watcher at the clicked position.
 */
package com.selravan.kids.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class ItemSelectListener implements AdapterView.OnItemClickListener
{
	final Dialog dialog;
	final boolean flag;
	final NewTerminalSettingActivity2 activity;

	ItemSelectListener(NewTerminalSettingActivity2 activity, Dialog dialog, boolean flag)
	{
		this.activity = activity;
		this.dialog = dialog;
		this.flag = flag;
	}

	@Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long ll)
	{
		dialog.dismiss();
		activity.needRetry = flag;
		activity.confirmTransferAdmin(activity.watchers[i]);
	}
}
