/*
 * Touch listener for the dialog's confirm button: when the finger lifts, it closes the dialog and
 * then deletes the read messages of the tab being shown.
 */
package com.selravan.kids.activity;

import android.view.MotionEvent;
import android.view.View;

class DeleteConfirmListener implements View.OnTouchListener {
	final DeleteLogDialog dialog;

	DeleteConfirmListener(DeleteLogDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			dialog.dismiss();
			// Tab 1 holds terminal messages; any other tab index selects user messages.
			if (dialog.activity.tabIndex == 1) {
				dialog.activity.deleteReadMessages(dialog.activity.terminalMessages);
			} else {
				dialog.activity.deleteReadMessages(dialog.activity.userMessages);
			}
		}
		return false;
	}
}
