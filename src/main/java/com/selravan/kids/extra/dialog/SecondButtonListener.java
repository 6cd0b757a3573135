/*
 * Touch handler for a MultiButtonDialog's second button: on release it calls the callback's
 * onAction2 and then dismisses the dialog.
 */
package com.selravan.kids.extra.dialog;

import android.view.MotionEvent;
import android.view.View;

class SecondButtonListener implements View.OnTouchListener{
	final MultiButtonDialog dialog;
	SecondButtonListener(MultiButtonDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_UP){
			dialog.listener.onAction2();
			dialog.dismiss();
		}
		return false;
	}
}
