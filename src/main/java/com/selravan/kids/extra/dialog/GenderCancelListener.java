/*
 * Cancel handler for the gender dialog. When the finger lifts it dismisses the dialog without
 * changing the target text or calling the callback.
 */
package com.selravan.kids.extra.dialog;

import android.view.MotionEvent;
import android.view.View;

class GenderCancelListener implements View.OnTouchListener
{
	final GenderDialog dialog;

	GenderCancelListener(GenderDialog dialog2)
	{
		dialog = dialog2;
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			dialog.dismiss();
		}
		return false;
	}
}
