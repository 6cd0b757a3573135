/*
 * Touch handler for the delete-watch dialog's cancel button. On finger release it closes the
 * dialog and leaves the event unconsumed.
 */
package com.selravan.kids.activity;

import android.view.MotionEvent;
import android.view.View;

class DeleteWatchCancelListener implements View.OnTouchListener {

	final CancelTerminalDialog2 dialog;

	DeleteWatchCancelListener(CancelTerminalDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			dialog.dismiss();
		}
		return false;
	}
}
