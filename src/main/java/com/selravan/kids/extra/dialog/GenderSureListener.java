/*
 * Confirm handler for the gender dialog. When the finger lifts it writes the male label if the boy
 * button is checked and the female label otherwise, notifies the callback, then dismisses.
 */
package com.selravan.kids.extra.dialog;

import android.view.MotionEvent;
import android.view.View;

class GenderSureListener implements View.OnTouchListener
{
	final GenderDialog dialog;

	GenderSureListener(GenderDialog dialog2)
	{
		dialog = dialog2;
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			dialog.genderText.setText(dialog.boyButton.isChecked() ? dialog.maleText : dialog.femaleText);
			dialog.callback.onConfirm();
			dialog.dismiss();

		}
		return false;
	}
}
