/*
 * Dismisses the unfollow dialog when the finger lifts off the cancel button.
 */
package com.selravan.kids.activity;

import android.view.MotionEvent;
import android.view.View;

class CancelTouchListener implements View.OnTouchListener {
	final CancelTerminalDialog dialog;
	
	CancelTouchListener(CancelTerminalDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_UP){
			dialog.dismiss();
		}
		// Returning false leaves the touch unconsumed, so normal button handling still runs.
		return false;
	}

}
