/*
 * Updates the alarm list screen when a load result arrives: it closes the wait dialog, stamps the
 * refresh view with the current time, and for arg1 0 swaps in the new alarm list, shows or hides
 * the empty view, stores the count in preferences and shows how many of five slots remain.
 */
package com.selravan.kids.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.ibk.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

class AlarmListHandler extends Handler {

	final AlarmListActivity activity;

	AlarmListHandler(AlarmListActivity activity) {
		super();
		this.activity = activity;
	}

	/* (非 Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive after the activity is torn down are dropped, so views of a finished
		// screen are not touched.
		if (activity.destroyed)
			return;
		
		if (activity.waitDialog.isShowing()) {
			activity.waitDialog.dismiss();
		}
	
		String s = activity.getString(R.string.refresh_time) + new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date());
		// alarmsLoaded picks onRefreshComplete over setRefreshTime and is reset after one use.
		if (activity.alarmsLoaded) {
			activity.alarmsLoaded = false;
			activity.alarmListView.onRefreshComplete(s);
		} else {
			activity.alarmListView.setRefreshTime(s);
		}
	
		switch (msg.arg1) {
		case 0:
			activity.alarms = (ArrayList) msg.obj;
			if (activity.alarms.size() == 0) {
				activity.noAlarmsView.setVisibility(View.VISIBLE);
			} else {
				activity.noAlarmsView.setVisibility(View.GONE);
			}
			activity.alarmAdapter.notifyDataSetChanged();
	
			PrefsStore.putInt2(activity.getApplication(), activity.terminalId
					+ "alarmCount", activity.alarms.size());
	
			// Remaining slots out of a fixed five: 3 alarms give 2 and keep the add button
			// visible, 5 give 0 and hide it.
			int count = 5
					- activity.alarms.size();
			if (count > 0) {
				activity.addButton.setVisibility(View.VISIBLE);
			} else {
				activity.addButton.setVisibility(View.INVISIBLE);
			}
			activity.alarmCountTv.setText(count + "");
			break;
		}
	
	}

}
