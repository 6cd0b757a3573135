/*
 * Confirm handler for the update dialog. When the finger lifts it calls the controller's onOpen
 * before dismissing, and it does not consume the touch.
 */
package com.selravan.kids.extra.dialog;

import android.view.MotionEvent;
import android.view.View;

class UpdateAppSureListener implements View.OnTouchListener
{
	final UpdateAppDialog dialog;

	UpdateAppSureListener(UpdateAppDialog dialog2)
	{
		dialog = dialog2;
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			dialog.controller.onOpen();
			dialog.dismiss();
		}
		return false;
	}
}
