/*
 * Dismisses the delete dialog when a touch on its cancel button ends.
 */
package com.selravan.kids.extra.push;

import android.view.MotionEvent;
import android.view.View;

class CancelTouchListener implements View.OnTouchListener {

	final DeleteDialog dialog;

	CancelTouchListener(DeleteDialog dialog) {
		this.dialog=dialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			dialog.dismiss();
		}
		// False leaves the event unconsumed, so the view still runs its own touch handling.
		return false;
	}

}
