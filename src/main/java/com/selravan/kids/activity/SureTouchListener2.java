package com.selravan.kids.activity;

import android.view.MotionEvent;
import android.view.View;

import com.selravan.kids.navigation.ServerRequestTask;

/**
 * Confirm button of the alarm delete dialog. It deletes the entry for dialog.key while the wait
 * dialog shows.
 */
class SureTouchListener2 implements View.OnTouchListener {
	final AlarmDeleteDialog dialog;

	SureTouchListener2(AlarmDeleteDialog dialog) {
		this.dialog = dialog;
	}

	public boolean onTouch(View v, MotionEvent event) {

		// The delete runs on the finger lift only; returning false lets the button still get its
		// normal touch handling.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			dialog.dismiss();
			dialog.activity.waitDialog.show();
			// The JSON is built from the key the dialog was opened with.
			String json = dialog.activity.buildDeleteJson(dialog.key);
			// The reply goes to actionHandler, which shows the delete result and reloads the list.
			new ServerRequestTask(dialog.activity.actionHandler, "resultcode", dialog.activity.context).execute(json);

		}
		return false;
	}
}
