/*
 * When the finger lifts off the confirm button, closes the dialog, shows the activity's wait
 * dialog and sends a delete request for the dialog's notice. The request is built from the session
 * token, the current user id and the activity's terminal id, and its result goes to the activity's
 * callback.
 */
package com.selravan.kids.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.net.DeleteDetachNoticeParams;

class DeleteConfirmTouchListener implements OnTouchListener {

	final DeleteNoticeDialog dialog;

	DeleteConfirmTouchListener(DeleteNoticeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			dialog.dismiss();
			dialog.activity.waitDialog.show();
			NetClient.dispatchRequest(dialog.activity.callback, new DeleteDetachNoticeParams(AppState.sessionToken,
					AppState.currentUserId, dialog.activity.terminalId, dialog.noticeId), dialog.activity
					.getApplicationContext());
			break;
		}
		return false;
	}
}
