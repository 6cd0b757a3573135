/*
 * Touch handler that hides the soft keyboard for a TwoInputDialog, using the first field's window
 * token, and then dismisses the dialog when a touch is released.
 */
package com.selravan.kids.extra.dialog;

import android.view.MotionEvent;
import android.view.View;

class DismissInputListener implements View.OnTouchListener{
	final TwoInputDialog dialog;
	DismissInputListener(TwoInputDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_UP){
			dialog.inputMethodManager.hideSoftInputFromWindow(dialog.editText1.getWindowToken(), 0);
			dialog.dismiss();
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
