/*
 * Touch listener that closes the SafetyDeleteDialog when the finger lifts; it returns false so the
 * touch still reaches the button's normal handling.
 */
package com.selravan.kids.activity;

import android.view.MotionEvent;
import android.view.View;

class SafetyDismissListener implements View.OnTouchListener {
	final SafetyDeleteDialog dialog;

	SafetyDismissListener(SafetyDeleteDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			dialog.dismiss();
		}
		return false;
	}
}
