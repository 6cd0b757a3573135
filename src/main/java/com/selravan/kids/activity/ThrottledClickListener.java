/*
 * Expands the main activity's list panel on a click, but only when the panel is not already
 * expanded and more than 600 ms have passed since lastListRefreshTime. An expanding click then
 * updates that time.
 */
package com.selravan.kids.activity;

import android.view.View;

class ThrottledClickListener implements View.OnClickListener {
	final MyMainActivity activity;

	ThrottledClickListener(MyMainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		long now = System.currentTimeMillis();
		if ((!activity.listExpanded)
				&& (now - activity.lastListRefreshTime > 600)) {
			activity.listPanel.expand();
			activity.lastListRefreshTime = now;
			activity.listExpanded = true;
		}
	}
}
