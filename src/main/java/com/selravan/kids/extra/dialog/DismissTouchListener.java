/*
 * Touch listener that dismisses the given input dialog when a finger lifts. It returns false, so
 * the touch is not consumed.
 */
package com.selravan.kids.extra.dialog;

import android.view.MotionEvent;
import android.view.View;

class DismissTouchListener implements View.OnTouchListener
{
	final InputDialog dialog;

	DismissTouchListener(InputDialog dialog2)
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
