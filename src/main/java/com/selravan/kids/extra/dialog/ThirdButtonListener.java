/*
 * Touch handler for a MultiButtonDialog's third button: on release it calls the callback's
 * onAction3 and then dismisses the dialog.
 */
package com.selravan.kids.extra.dialog;

import android.view.MotionEvent;
import android.view.View;

class ThirdButtonListener implements View.OnTouchListener{
	final MultiButtonDialog dialog;
	ThirdButtonListener(MultiButtonDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_UP){
			dialog.listener.onAction3();
			dialog.dismiss();
		}
		return false;
	}
}
