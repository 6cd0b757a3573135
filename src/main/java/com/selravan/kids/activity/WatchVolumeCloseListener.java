/*
 * Click handler on the volume screen that closes it by finishing the activity.
 */
package com.selravan.kids.activity;

import android.view.View;

class WatchVolumeCloseListener implements View.OnClickListener {

	final WatchVolumeActivity activity;

	WatchVolumeCloseListener(WatchVolumeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
