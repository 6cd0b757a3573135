/*
 * Handles the server reply for adding or changing a silence period. It closes the loading dialog
 * and shows a no-connection toast on a null reply. On code 0 it shows an add or modify toast
 * according to the message type, then finishes with result 99.
 */
package com.selravan.kids.activity;

import android.os.Message;

import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.ibk.R;

class SilenceSettingHandler extends CancellableHandler {
	final SilenceSettingActivity activity;
	
	SilenceSettingHandler(SilenceSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		activity.loadingDialog.dismiss();
		String json = (String) msg.obj;
		if (json == null) {
			ToastUtil.showShort(activity.getApplicationContext(),activity.getString(R.string.app_no_connection));
		} else {
			int code = NetClient.parseCode(json);
			if (code == 0) {
				// An unlisted what with code 0 shows no toast but still finishes the activity.
				switch (msg.what){
					case 1026:
						ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.add_success));
						break;
					case 1027:
						ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.modify_success));
						break;
				}
				// Result code 99 goes back to the starting activity. A non-zero code leaves this
				// screen open with no message.
				activity.setResult(99);
				activity.finish();
			}
		}
	}
}
