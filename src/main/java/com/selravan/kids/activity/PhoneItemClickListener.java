/*
 * Item-click handler for the transfer dialog of the family settings screen. It closes the dialog,
 * marks configPending, and transfers admin to the chosen watcher's phone number.
 */
package com.selravan.kids.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.selravan.kids.extra.net.QueryWatcherListResult;

class PhoneItemClickListener implements AdapterView.OnItemClickListener
{
	final Dialog dialog;
	final NewFamilySettingActivity activity;

	PhoneItemClickListener(NewFamilySettingActivity activity, Dialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long ll)
	{
		dialog.dismiss();
        // the dialog list leaves out the owner, so positions after it are shifted by one
        if(i >= activity.ownerIndex)
            i ++;
        activity.configPending = true;
		activity.confirmTransferAdmin(((QueryWatcherListResult) activity.watcherList.get(i)).phone.phonenumber);
	}
}
