/*
 * Handles the reply to changing an alarm. Result 0 shows a success toast, returns result code 99
 * to the caller and closes the screen. Any other result, or a destroyed activity, does nothing.
 */
package com.selravan.kids.activity;

import android.os.Handler;
import android.os.Message;

import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.ibk.R;

class UpdateAlarmHandler extends Handler {
	final AlarmSettingActivity activity;

	UpdateAlarmHandler(AlarmSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		if (activity.destroyed) return;
		switch (msg.arg1) {
		case 0:
			ToastUtil.showShort(activity.context, activity.getString(R.string.modify_success));
			activity.setResult(99);
			activity.finish();
			break;
		default:
			break;
		}
	}
}
