/*
 * Handles the reply to adding an alarm. Result 0 shows a success toast, returns result code 99 and
 * closes the screen, and 497 shows a no-connection toast. Other results, or a destroyed activity,
 * are ignored.
 */
package com.selravan.kids.activity;

import android.os.Handler;
import android.os.Message;

import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.ibk.R;

class SaveAlarmHandler extends Handler {
	final AlarmSettingActivity activity;

	SaveAlarmHandler(final AlarmSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		if (activity.destroyed) return;
		switch (msg.arg1) {
		case 0:
			ToastUtil.showShort(activity.context, activity.getString(R.string.add_success));
			activity.setResult(99);
			activity.finish();
			break;
		case 497:
			ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.app_no_connection));
			break;
		}
	}
}
