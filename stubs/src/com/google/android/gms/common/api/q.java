// Stand-in for Google Play services' obfuscated GoogleApiClient.Builder (common.api.q):
// a(r) / a(s) add callbacks, a(Api) adds a service, b() builds the client.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class q {
	final Context context;
	final List<r> callbacks = new ArrayList<r>();
	final List<s> failedListeners = new ArrayList<s>();
	final List<Api> apis = new ArrayList<Api>();

	public q(Context context) {
		this.context = context;
	}

	public q a(r callback) {
		callbacks.add(callback);
		return this;
	}

	public q a(s listener) {
		failedListeners.add(listener);
		return this;
	}

	public q a(Api api) {
		apis.add(api);
		return this;
	}

	public p b() {
		return new p(context, callbacks, failedListeners, apis);
	}
}
