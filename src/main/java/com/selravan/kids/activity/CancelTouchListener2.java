package com.selravan.kids.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Closes the AlarmDeleteDialog when its button is released and does nothing else.
 */
class CancelTouchListener2 implements View.OnTouchListener {
	final AlarmDeleteDialog dialog;

	CancelTouchListener2(AlarmDeleteDialog dialog) {
		this.dialog = dialog;
	}

	public boolean onTouch(View v, MotionEvent event) {
		// The dialog closes only on finger lift, and false leaves the event to the button's
		// default handling.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			dialog.dismiss();
		}

		return false;
	}
}
