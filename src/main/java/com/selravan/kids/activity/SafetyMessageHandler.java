/*
 * Acts on a status code in arg1 for SafetyActivity: 0 reloads the fence list and 497 shows the
 * no-connection toast.
 */
package com.selravan.kids.activity;

import android.os.Handler;
import android.os.Message;

import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.ibk.R;

class SafetyMessageHandler extends Handler {
	final SafetyActivity activity;
	
	SafetyMessageHandler(SafetyActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive after the activity is destroyed are dropped, so no view or request
		// is touched.
		if(activity.destroyed){
			return;
		}
		int arg = msg.arg1;
		switch (arg) {
		case 0: {
			activity.loadFencingList();
		} break;
		case 497: {
			ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.app_no_connection));
		} break;
		default:
			break;
		}
	}
}
