/*
 * Hides the main activity's query panel on a click, whichever view was clicked.
 */
package com.selravan.kids.activity;

import android.view.View;

class MainActivityClickListener implements View.OnClickListener {
	final MyMainActivity activity;

	MainActivityClickListener(MyMainActivity myMainActivity) {
		activity = myMainActivity;
	}

	@Override
	public void onClick(View v) {
		activity.hideQueryPanel();
	}
}
