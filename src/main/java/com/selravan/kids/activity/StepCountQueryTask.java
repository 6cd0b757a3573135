/*
 * Runnable that queries one terminal's step count, saves it through SettingsStore, and posts
 * message 889 carrying the terminal id to the main activity's handler. The activity is held
 * weakly. It is checked before the request is sent and again after the reply, because it may be
 * collected while the request is running.
 */
package com.selravan.kids.activity;

import android.os.Message;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.db.SettingsStore;
import com.selravan.kids.extra.net.QueryStepCountParams;
import com.selravan.kids.extra.net.QueryStepCountResult;

import java.lang.ref.WeakReference;

class StepCountQueryTask implements Runnable {
	private String userId;
	private String terminalId;
	private WeakReference<MyMainActivity> activityRef;

	public StepCountQueryTask(String userId, String terminalId,
			MyMainActivity activity) {
		this.userId = userId;
		this.terminalId = terminalId;
		activityRef = new WeakReference<MyMainActivity>(activity);
	}

	private boolean isActivityGone() {
		MyMainActivity activity = activityRef.get();
		return activity == null;
	}

	public void run() {
		// The early check avoids a network call once the activity is already gone.
		if (isActivityGone()) {
			return;
		} else {
			String responseString;
			QueryStepCountParams params;
			params = new QueryStepCountParams(userId, terminalId);
			// activityRef.get() is read again here, so the activity can be collected between the
			// check above and this call.
			responseString = NetClient.sendRequest(activityRef.get(), params);
			// A null reply or a non-zero code ends the task with nothing saved and no message
			// posted.
			if (responseString != null
					&& NetClient.parseCode(responseString) == 0) {
				QueryStepCountResult result = (QueryStepCountResult) NetClient
						.parseResult(QueryStepCountResult.class,
								responseString);
				MyMainActivity activity = activityRef.get();
				if (activity != null) {
					// Saves under AppState.currentUserId; the userId given to the constructor only
					// goes into the query params.
					SettingsStore.saveStepCount(activity, AppState.currentUserId, terminalId, result.stepcount);
					CancellableHandler handler = activity.getHandler();
					// Skips posting when the handler is null or already cancelled.
					if (handler != null && !handler.cancelled) {
						Message msg = Message.obtain();
						msg.what = 889;
						msg.obj = terminalId;
						handler.sendMessage(msg);
					}

				}
			}
		}
	}
}
