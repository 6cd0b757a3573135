// Stand-in for Google Play services' obfuscated GoogleApiClient (common.api.p): b() connects,
// c() disconnects, d() tells whether it is connected. The services are local, so connecting
// always succeeds; the callbacks run afterwards on the main thread, as with the real client.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class p {
	final Context context;
	final List<r> callbacks;
	final List<s> failedListeners;
	final List<Api> apis;
	private boolean connected;
	private final Handler handler = new Handler(Looper.getMainLooper());

	p(Context context, List<r> callbacks, List<s> failedListeners, List<Api> apis) {
		this.context = context;
		this.callbacks = new ArrayList<r>(callbacks);
		this.failedListeners = new ArrayList<s>(failedListeners);
		this.apis = new ArrayList<Api>(apis);
	}

	public void b() {
		if (connected)
			return;
		// d() turns true here, before the callbacks run; the real client reports connected only
		// once onConnected is due.
		connected = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!connected)
					return;
				for (r callback : callbacks)
					callback.c(null);
			}
		});
	}

	public void c() {
		connected = false;
	}

	public boolean d() {
		return connected;
	}

	public Context getContext() {
		return context;
	}
}
