package com.selravan.kids.activity;

import android.view.MotionEvent;
import android.view.View;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.net.DeleteSilenceParams;

/**
 * Sends the delete request when the confirm button is released.
 */
class DeleteConfirmListener2 implements View.OnTouchListener {

	final DeleteTerminalDialog dialog;

	DeleteConfirmListener2(DeleteTerminalDialog d) {
		dialog = d;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Acting only on ACTION_UP sends one request per tap rather than one per touch event.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// The dialog is dismissed first, but its activity and silenceId fields are still read
			// below.
			dialog.dismiss();
			// The loading dialog shows until the request's callback arrives.
			dialog.activity.loadingDialog.show();
			// The result comes back through the activity's callback, which is expected to hide the
			// loading dialog.
			NetClient.dispatchRequest(dialog.activity.callback, 
					new DeleteSilenceParams(AppState.sessionToken, AppState.currentUserId, dialog.activity.terminalId , dialog.silenceId),
					dialog.activity.getApplicationContext());
		}
		// False leaves the touch to the button's own handling as well.
		return false;
	}
}
