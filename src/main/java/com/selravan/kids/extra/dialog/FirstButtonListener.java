/*
 * Touch handler for a MultiButtonDialog's first button: on release it calls the callback's
 * onAction1 and then dismisses the dialog.
 */
package com.selravan.kids.extra.dialog;

import android.view.MotionEvent;
import android.view.View;

class FirstButtonListener implements View.OnTouchListener{
	final MultiButtonDialog dialog;
	FirstButtonListener(MultiButtonDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Acts on any ACTION_UP this view receives, including a release after the finger slid off
		// the button.
		if(event.getAction() == MotionEvent.ACTION_UP){
			dialog.listener.onAction1();
			dialog.dismiss();
		}
		return false;
	}
}
