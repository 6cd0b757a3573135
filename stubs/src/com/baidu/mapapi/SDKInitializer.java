// Stand-in for the Baidu map SDK's SDKInitializer: there is no native engine to start, so
// initialize only keeps the application context for the other stand-ins.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static Context context;

	public static void initialize(Context ctx) {
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
	}

	/** Plain accessor (not in the SDK): the context given to initialize, or null before it. */
	public static Context getContext() {
		return context;
	}
}
