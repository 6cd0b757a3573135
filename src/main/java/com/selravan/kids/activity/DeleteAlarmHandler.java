/*
 * Handles the reply to an alarm change. Result 0 queries the alarm list again and shows a success
 * toast; any other result just closes the wait dialog.
 */
package com.selravan.kids.activity;

import android.os.Handler;
import android.os.Message;

import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.ibk.R;
import com.selravan.kids.navigation.ServerRequestTask;

class DeleteAlarmHandler extends Handler {
	final AlarmListActivity activity;

	DeleteAlarmHandler(AlarmListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		// Replies that arrive after the activity is destroyed are ignored.
		if (activity.destroyed) return;
		switch (msg.arg1) {
		case 0:
			// 设置成功
			new ServerRequestTask(activity.queryHandler, "AlarmList", activity.context)
					.execute(activity.buildQueryJson());
			ToastUtil.showShort(activity.context, activity.getString(R.string.modify_success));
			break;

		default:
			activity.waitDialog.dismiss();
			break;
		}
	}
}
