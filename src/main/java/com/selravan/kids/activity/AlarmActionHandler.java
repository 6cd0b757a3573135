package com.selravan.kids.activity;

import android.os.Handler;
import android.os.Message;

import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.ibk.R;
import com.selravan.kids.navigation.ServerRequestTask;

/**
 * Handles the server's reply to an alarm delete request. On success the alarm list is queried again and a toast is
 * shown; on failure (497) an error toast is shown.
 */
class AlarmActionHandler extends Handler {
	final AlarmListActivity activity;

	AlarmActionHandler(final AlarmListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		// Replies can arrive after the activity is gone, so they are dropped once it is destroyed.
		if (activity.destroyed) return;
		switch (msg.arg1) {
		// arg1 carries the server result code: 0 means the delete succeeded, so the list is
		// fetched again to drop the removed alarm.
		case 0:
			new ServerRequestTask(activity.queryHandler, "AlarmList", activity.context)
					.execute(activity.buildQueryJson());
			ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.delete_success));
			break;
		case 497:
			ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.delete_failed));
			break;
		}
	}
}
