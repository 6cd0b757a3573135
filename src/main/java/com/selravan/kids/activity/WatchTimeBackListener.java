/*
 * Click listener that closes the watch time screen and does nothing else.
 */
package com.selravan.kids.activity;

import android.view.View;

class WatchTimeBackListener implements View.OnClickListener {
	final SetWatchTimeActivity activity;
	WatchTimeBackListener(SetWatchTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
