/*
 * Handles the notice screen's network replies by message code. On 1074, the notice list, it closes
 * the wait dialog and ends or stamps the refresh. On result code 0 it also replaces the activity's
 * notices, toggles the empty view, redraws the list and updates the count of remaining slots. 1075
 * only closes the wait dialog. 1076, the delete reply, shows a toast and queries the list again on
 * success.
 */
package com.selravan.kids.activity;

import android.os.Message;
import android.view.View;

import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.ibk.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class DetachNoticeHandler extends CancellableHandler {

	final DetachNoticeActivity activity;

	DetachNoticeHandler(DetachNoticeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int code;
		String rawData;
		switch (msg.what) {
		case 1074 :
			activity.waitDialog.dismiss();
			String refreshTime = activity.getString(R.string.refresh_time)
					+ new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date());
			if (activity.refreshing) {
				activity.refreshing = false;
				activity.alarmListView.onRefreshComplete(refreshTime);
			} else {
				activity.alarmListView.setRefreshTime(refreshTime);
			}
			rawData = (String) msg.obj;
			if (rawData != null) {
				code = NetClient.parseCode(rawData);
				if (code == 0) {
					// The type token keeps the generic element type, so the result parses as a
					// list of QueryDetachNoticeResult.
					activity.notices = (List) NetClient.parseResult(new DetachNoticeTypeToken(this).getType(), rawData);
					if (activity.notices.size() == 0) {
						activity.noAlarmsView.setVisibility(View.VISIBLE);
					} else {
						activity.noAlarmsView.setVisibility(View.GONE);
					}
					activity.adapter.notifyDataSetChanged();
					// at most five notices can be set
					int count = 5 - activity.notices.size();
					if (count > 0) {
						activity.addButton.setVisibility(View.VISIBLE);
					} else {
						activity.addButton.setVisibility(View.INVISIBLE);
					}
					activity.countView.setText(count + "");
				}
			}
			break;
		case 1075 :
			activity.waitDialog.dismiss();
			break;
		case 1076 :
			rawData = (String) msg.obj;
			if (rawData != null) {
				code = NetClient.parseCode(rawData);
				if (code == 0) {
					ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.delete_success));
					// The wait dialog is left showing here; the 1074 branch closes it when the new
					// list arrives.
					activity.queryNotices();
				} else {
					activity.waitDialog.dismiss();
				}
			} else {
				activity.waitDialog.dismiss();
				ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.app_no_connection));
			}
			break;
		}
	}

}
