/*
 * Click listener for the title that closes the watch time screen, the same way the back listener
 * does.
 */
package com.selravan.kids.activity;

import android.view.View;

class WatchTimeTitleListener implements View.OnClickListener {
	final SetWatchTimeActivity activity;
	WatchTimeTitleListener(SetWatchTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
