/*
 * Click handler for the volume screen's back control; it finishes the activity.
 */
package com.selravan.kids.activity;

import android.view.View;

class WatchVolumeBackListener implements View.OnClickListener {

	final WatchVolumeActivity activity;

	WatchVolumeBackListener(WatchVolumeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
