/*
 * Touch handler that dismisses a MultiButtonDialog when a touch on its view is released, without
 * calling any action.
 */
package com.selravan.kids.extra.dialog;

import android.view.MotionEvent;
import android.view.View;

class DismissListener implements View.OnTouchListener{
	final MultiButtonDialog dialog;
	
	DismissListener(MultiButtonDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_UP){
			dialog.dismiss();
		}
		return false;
	}
}
