/*
 * Item click handler for the follower list. It closes the list dialog, shows the loading dialog
 * and sends a request to make the clicked follower the watch's new owner.
 */
package com.selravan.kids.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.net.ChangeTerminalOwnerParams;

class OwnerSelectListener implements AdapterView.OnItemClickListener {

	final TerminalSettingCenterActivity activity;
	final Dialog dialog;

	OwnerSelectListener(TerminalSettingCenterActivity activity,
			Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.dismiss();
		activity.loadingDialog.show();
		// The clicked position indexes activity.followers directly, so the list must be shown in
		// that same order.
		NetClient.dispatchRequest(activity.handler, new ChangeTerminalOwnerParams(
				AppState.sessionToken, AppState.currentUserId,
				activity.terminal.terminalid, activity.terminalConfig.imei,
				activity.followers.get(position)), activity);
	}
}
