/*
 * When a contact is picked in the list dialog, closes that dialog and asks the server to move
 * ownership of the terminal to that contact. The reply goes to activity.resultHandler.
 */
package com.selravan.kids.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.net.ChangeTerminalOwnerParams;

class OwnerItemClickListener2 implements AdapterView.OnItemClickListener {
	final PersonQRCodeActivity activity;
	final Dialog dialog;
	
	OwnerItemClickListener2(PersonQRCodeActivity activity,Dialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		dialog.dismiss();
		activity.waitDialog.show();
		// position indexes activity.contactNames, so the list the user picked from must be built
		// from that same list in the same order.
		NetClient.dispatchRequest(activity.resultHandler, new ChangeTerminalOwnerParams(AppState.sessionToken, AppState.currentUserId, activity.terminalId, activity.imei, (String) activity.contactNames.get(position)), activity);
	}

}
