/*
 * Cancel handler for the height dialog. When the finger lifts it dismisses without writing the
 * height or calling the callback.
 */
package com.selravan.kids.extra.dialog;

import android.view.MotionEvent;
import android.view.View;

class HeightCancelListener implements View.OnTouchListener
{
	final HeightDialog dialog;

	HeightCancelListener(HeightDialog dialog2)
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
