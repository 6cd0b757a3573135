/*
 * Click listener that finishes the CheckBillActivity it was given, which closes that screen.
 */
package com.selravan.kids.activity;

import android.view.View;
import android.view.View.OnClickListener;

class CheckBillBackListener implements OnClickListener {

	final CheckBillActivity activity;

	CheckBillBackListener(CheckBillActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
