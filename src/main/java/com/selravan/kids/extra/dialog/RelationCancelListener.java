/*
 * Cancel handler for the relation dialog. When the finger lifts it dismisses without writing the
 * name or notifying the listener.
 */
package com.selravan.kids.extra.dialog;

import android.view.MotionEvent;
import android.view.View;

class RelationCancelListener implements View.OnTouchListener
{
	final RelationDialog dialog;

	RelationCancelListener(RelationDialog dialog2)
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
