/*
 * Dismisses the delete dialog when the finger lifts off the cancel button.
 */
package com.selravan.kids.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class DeleteCancelTouchListener implements OnTouchListener {

	final DeleteNoticeDialog dialog;

	DeleteCancelTouchListener(DeleteNoticeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			dialog.dismiss();
			break;
		}
		// Returning false leaves the touch unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
