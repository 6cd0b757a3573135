/*
 * After the splash dialog closes, routes by activity.state, which SplashHandler sets: 1 opens the
 * main screen and 2 opens login.
 */
package com.selravan.kids.activity;

import android.content.DialogInterface;

class SplashDismissListener implements DialogInterface.OnDismissListener {
	final SplashActivity activity;
	
	SplashDismissListener(SplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (activity.state == 1) {
			activity.gotoMain();
		} else if (activity.state == 2) {
			activity.gotoLogin();
		} else {
			// Any other state clears the update flag and posts message 0 after 100 ms.
			// SplashHandler answers message 0 by calling checkUpdate again.
			activity.hasUpdate = false;
			activity.callback.sendEmptyMessageDelayed(0, 100);
		}
	}
}
