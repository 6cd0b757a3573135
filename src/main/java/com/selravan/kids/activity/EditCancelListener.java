/*
 * Touch handler for the edit dialog's cancel button. On release it hides the soft keyboard through
 * the activity's shared edit field, then closes the dialog.
 */
package com.selravan.kids.activity;

import android.view.MotionEvent;
import android.view.View;

class EditCancelListener implements View.OnTouchListener {

	final EditInfoDialog2 dialog;

	EditCancelListener(EditInfoDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			dialog.activity.inputMethodManager.hideSoftInputFromWindow(dialog.activity.editText.getWindowToken(), 0);
			
			dialog.dismiss();
		}
		return false;
	}
}
