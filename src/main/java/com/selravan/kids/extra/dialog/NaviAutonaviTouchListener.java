/*
 * Attached to gLayout. It disables bLayout on finger down and re-enables it on finger up, so
 * bLayout stays disabled for the length of a press. It returns false so the click still fires.
 */
package com.selravan.kids.extra.dialog;

import android.view.MotionEvent;
import android.view.View;

class NaviAutonaviTouchListener implements View.OnTouchListener
{
	final NaviDialog dialog;

	NaviAutonaviTouchListener(NaviDialog dialog2)
	{
		dialog = dialog2;
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			dialog.bLayout.setEnabled(false);
		}else if(event.getAction() == MotionEvent.ACTION_UP)
		{
			dialog.bLayout.setEnabled(true);
		}
		return false;
	}
}
