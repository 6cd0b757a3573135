/*
 * Confirm-button touch handler for PromptDialog: on release it calls the callback's onConfirm and
 * then dismisses the dialog.
 */
package com.selravan.kids.extra.dialog;

import android.view.MotionEvent;
import android.view.View;

class PromptOkListener implements View.OnTouchListener{
	final PromptDialog dialog;
	PromptOkListener(PromptDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_UP){
			dialog.callback.onConfirm();
			dialog.dismiss();
		}
		return false;
	}
}
