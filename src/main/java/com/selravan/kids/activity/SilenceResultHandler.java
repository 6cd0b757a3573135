/*
 * Handles SilenceActivity's network replies on the main thread: 1025 is the silence list query,
 * 1028 is a delete, and 1027 only closes the loading dialog. A successful delete starts a new
 * query, so the list, the saved count and the remaining-slot counter are all rebuilt from one 1025
 * reply.
 */
package com.selravan.kids.activity;

import android.os.Message;
import android.view.View;

import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.ibk.R;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;

class SilenceResultHandler extends CancellableHandler {
	final SilenceActivity activity;
	SilenceResultHandler(SilenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1025:
			activity.loadingDialog.dismiss();
			SimpleDateFormat format = new SimpleDateFormat(
					"MM-dd HH:mm:ss");
			String refreshTimeStr = activity.getString(R.string.refresh_time)
					+ format.format(new Date());
			// isLoading tells a pull refresh apart from other loads; it is reset here so the next
			// plain load only updates the time.
			if (activity.isLoading) {
				activity.isLoading = false;
				activity.listView.onRefreshComplete(refreshTimeStr);
			} else {
				activity.listView.setRefreshTime(refreshTimeStr);
			}
			String json = (String) msg.obj;
			// Nothing below runs for a null body or a non-zero code, so the old list and counters
			// stay on screen.
			if (json != null) {
				if (NetClient.parseCode(json) == 0) {
					Type type = new SilenceTypeToken(this).getType();
					activity.silenceResults = NetClient.parseResult(type,json);
					if (activity.silenceResults.size() == 0) {
						activity.noAlarmsView.setVisibility(View.VISIBLE);
					} else {
						activity.noAlarmsView.setVisibility(View.GONE);
					}
					activity.adapter.notifyDataSetChanged();
					// The count is saved under the terminal id followed by silenceCount, so each
					// terminal has its own entry.
					PrefsStore.putInt2(activity.getApplication(), activity.terminalId
							+ "silenceCount", activity.silenceResults.size());
					// at most 5 silence periods can be set
					int restCount = 5 - activity.silenceResults.size();
					// For example, 3 saved periods leave 2, which shows the add icon and the
					// number 2; 5 periods hide the icon.
					if (restCount > 0) {
						activity.rightIconView.setVisibility(View.VISIBLE);
					} else {
						activity.rightIconView.setVisibility(View.INVISIBLE);
					}
					activity.alarmCountView.setText(restCount + "");
				}
			}
			break;
		case 1028:
			String delJson = (String) msg.obj;
			if (delJson != null) {
				int dcode = NetClient.parseCode(delJson);
				if (dcode == 0) {
					ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.delete_success));
					// The loading dialog stays open here, because the 1025 reply to this reload
					// dismisses it.
					activity.loadSilences();
				} else {
					activity.loadingDialog.dismiss();
				}
			} else {
				activity.loadingDialog.dismiss();
				ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.app_no_connection));
			}
			break;
		case 1027:
			activity.loadingDialog.dismiss();
			break;
		}
	}
}
