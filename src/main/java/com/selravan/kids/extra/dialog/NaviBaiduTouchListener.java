/*
 * Attached to bLayout. It disables gLayout on finger down and re-enables it on finger up, so
 * gLayout stays disabled while bLayout is pressed. It returns false so the click still fires.
 */
package com.selravan.kids.extra.dialog;

import android.view.MotionEvent;
import android.view.View;

class NaviBaiduTouchListener implements View.OnTouchListener
{
	final NaviDialog dialog;

	NaviBaiduTouchListener(NaviDialog dialog2)
	{
		dialog = dialog2;
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			dialog.gLayout.setEnabled(false);
		}else if(event.getAction() == MotionEvent.ACTION_UP)
		{
			dialog.gLayout.setEnabled(true);
		}
		return false;
	}
}
