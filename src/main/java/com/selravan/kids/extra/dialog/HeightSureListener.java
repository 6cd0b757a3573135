/*
 * Confirm handler for the height dialog. When the finger lifts it writes the current height
 * followed by "cm", notifies the callback, then dismisses.
 */
package com.selravan.kids.extra.dialog;

import android.view.MotionEvent;
import android.view.View;

class HeightSureListener implements View.OnTouchListener
{
	final HeightDialog dialog;

	HeightSureListener(HeightDialog dialog2)
	{
		dialog = dialog2;
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			dialog.heightText.setText(dialog.height + "cm");
			dialog.callback.onConfirm();
			dialog.dismiss();
		}
		return false;
	}
}
