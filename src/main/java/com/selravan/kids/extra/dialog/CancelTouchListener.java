/*
 * On release of the cancel button, hides InputDialog2's soft keyboard and dismisses it without
 * calling the callback; returns false so the button still sees the touch.
 */
package com.selravan.kids.extra.dialog;

import android.view.MotionEvent;
import android.view.View;

class CancelTouchListener implements View.OnTouchListener {
	final InputDialog2 owner;

	CancelTouchListener(InputDialog2 owner) {
		this.owner = owner;
	}

	/**
	 * Hides the soft keyboard and closes the dialog on release.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			owner.inputMethodManager.hideSoftInputFromWindow(
					owner.editText.getWindowToken(), 0);
			owner.dismiss();
		}
		return false;
	}
}
