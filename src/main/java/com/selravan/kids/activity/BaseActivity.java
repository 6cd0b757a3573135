/*
 * Gives subclasses a request helper that tags each request with the activity's class and cancels
 * all of them in onStop. After a state restore it reloads session data from preferences and
 * restarts at MyMainActivity.
 */
package com.selravan.kids.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.network.SocketRequest;

public class BaseActivity extends Activity {
	private RequestQueue requestQueue;

	protected void sendRequest(SocketRequest request) {
		if (!NetClient.isNetworkAvailable(this)) {
			// Without a network the error is delivered at once and the request is never queued.
			request.deliverError(new NoConnectionError());
		} else {
			if (requestQueue == null) {
				requestQueue = ((MyApplication) getApplicationContext()).getRequestQueue();
			}
			// The class tag is what cancelAll in onStop matches.
			request.setTag(getClass());

			requestQueue.add(request);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		AppState.sessionToken = PrefsStore.getString(this, "userkey", null);
		AppState.currentUserId = PrefsStore.getString(this, "userid", null);
		AppState.isRecording = true;
		startActivity(new Intent(this, MyMainActivity.class));
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (requestQueue != null)
			requestQueue.cancelAll(getClass());
	}
}
