/*
 * Cancel handler for the update dialog. When the finger lifts it calls the controller's onClose
 * before dismissing, and it does not consume the touch.
 */
package com.selravan.kids.extra.dialog;

import android.view.MotionEvent;
import android.view.View;

class UpdateAppCancelListener implements View.OnTouchListener
{
	final UpdateAppDialog dialog;

	UpdateAppCancelListener(UpdateAppDialog dialog2)
	{
		dialog = dialog2;
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			dialog.controller.onClose();
			dialog.dismiss();
		}
		return false;
	}
}
