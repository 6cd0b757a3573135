/*
 * Routes push-service broadcasts to MainService by the integer "action" extra in the intent. Each
 * known action starts the service with its own "type" extra, and other actions are ignored.
 */
package com.selravan.kids.extra.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selravan.kids.extra.DebugLog;

public class PushMsgReceiver extends BroadcastReceiver {
	public static StringBuilder logBuffer = new StringBuilder();

	@Override
	public void onReceive(Context context, Intent intent) {
		// getExtras may return null. In that case the bundle.getInt call below throws.
		Bundle bundle = intent.getExtras();
		DebugLog.getInstance().info("收到消息");
		switch (bundle.getInt("action")) {
		// Action 10001 only starts the service with type 1044 and passes no payload.
		case 10001:
			DebugLog.getInstance().info("获取透传数据");
			Intent serviceIntent = new Intent(context, MainService.class);
			serviceIntent.putExtra("type", 1044);
			context.startService(serviceIntent);
			break;
		// Action 10002 passes the broadcast's "clientid" value to the service as "userId", with
		// type 1040.
		case 10002:
			String userId = bundle.getString("clientid");
			Intent userIdIntent = new Intent(context, MainService.class);
			userIdIntent.putExtra("type", 1040);
			userIdIntent.putExtra("userId", userId);
			context.startService(userIdIntent);
			break;
		default:
			break;
		}
	}
}
