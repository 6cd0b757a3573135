/*
 * Touch listener that closes the delete dialog when the finger lifts off the button.
 */
package com.selravan.kids.activity;

import android.view.MotionEvent;
import android.view.View;

class CancelDeleteListener implements View.OnTouchListener {
	final DeleteTerminalDialog dialog;
	CancelDeleteListener(DeleteTerminalDialog d) {
		dialog = d;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_UP) {
			dialog.dismiss();
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
