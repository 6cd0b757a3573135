/*
 * Touch listener that closes the delete dialog when the finger lifts.
 */
package com.selravan.kids.activity;

import android.view.MotionEvent;
import android.view.View;

class DeleteLogDismissListener implements View.OnTouchListener {
	final DeleteLogDialog dialog;

	DeleteLogDismissListener(DeleteLogDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			dialog.dismiss();
		}
		// Returning false leaves the event unconsumed, so the button's own touch handling still
		// runs.
		return false;
	}
}
