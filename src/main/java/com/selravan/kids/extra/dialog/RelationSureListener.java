/*
 * Confirm handler for the relation dialog. When the finger lifts it trims the name; if the result
 * is non-empty it writes it to the target text, reports the image path to the listener, and
 * dismisses.
 */
package com.selravan.kids.extra.dialog;

import android.view.MotionEvent;
import android.view.View;

import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.ibk.R;

class RelationSureListener implements View.OnTouchListener
{
	final RelationDialog dialog;

	RelationSureListener(RelationDialog dialog2)
	{
		dialog = dialog2;
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			String str = dialog.nameEdit.getText().toString().trim();
			// Blank or whitespace-only input shows a short toast and returns early, so the dialog
			// stays open and nothing is reported.
			if (str.length() == 0) {
				ToastUtil.showShort(dialog.getContext(), dialog
						.getContext().getString(R.string.input_empty));
				return false;
			}
			dialog.targetText.setText(str);
			dialog.listener.onRelationSelected(dialog.imagePath);
			dialog.dismiss();
		}
		return false;
	}
}
