/*
 * Cancel handler for the weight dialog. When the finger lifts it dismisses without touching the
 * weight text or the callback.
 */
package com.selravan.kids.extra.dialog;

import android.view.MotionEvent;
import android.view.View;

class WeightCancelListener implements View.OnTouchListener
{
	final WeightDialog dialog;

	WeightCancelListener(WeightDialog dialog2)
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
