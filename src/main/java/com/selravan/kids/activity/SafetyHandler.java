/*
 * Handles the fence-list reply for SafetyActivity. It closes the wait dialog if it is showing,
 * stamps the list with the refresh time, parses the fences and hands them to
 * activity.processFencingList. The fence count is also written to preferences under a key built
 * from the terminal id.
 */
package com.selravan.kids.activity;

import android.os.Message;

import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.ibk.R;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class SafetyHandler extends CancellableHandler {
	final SafetyActivity activity;

	SafetyHandler(SafetyActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1010: {
			// Not every load opens the wait dialog, so it is dismissed only when it is showing.
			if(activity.waitDialog.isShowing()){
				activity.waitDialog.dismiss();
			}
			// The time stamp uses month-day and 24-hour time with seconds, appended to the
			// refresh_time text.
			String refreshTime = activity.getString(R.string.refresh_time) + new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date());
			// A pull-to-refresh must be closed with onRefreshComplete. Other loads only update the
			// time label.
			if(activity.loading){
				activity.loading = false;
				activity.listView.onRefreshComplete(refreshTime);
			}else{
				activity.listView.setRefreshTime(refreshTime);
			}
			String result = (String)msg.obj;
			if(result != null){
				int code = NetClient.parseCode(result);
				if(code == 0){
					Type type = new SafetyFencingTypeToken(this).getType();
					activity.fencingList = (List) NetClient.parseResult(type, result);
					// The count key is the terminal id followed by "fencingCount", so terminal
					// "t9" gives "t9fencingCount".
					PrefsStore.putInt2(activity.getApplication(), activity.terminalId+"fencingCount", activity.fencingList.size());
					activity.processFencingList();
				}
			}else{
				ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.app_no_connection));
			}
		} break;
		default:
			break;
		}
	}
}
