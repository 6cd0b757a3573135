// Stand-in for the Umeng analytics SDK's MobclickAgent. Usage statistics go nowhere here, so the
// page and online-config calls do nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	private MobclickAgent() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void updateOnlineConfig(Context context) {
	}
}
