/*
 * Confirm handler of the delete-watch dialog that decides whether the watch can be deleted now. A
 * non-owner deletes at once. An owner deletes only when the follower list is loaded and empty.
 * Otherwise the owner is sent to transfer ownership first.
 */
package com.selravan.kids.activity;

import android.view.MotionEvent;
import android.view.View;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.net.GetUserTerminalListParams;
import com.selravan.kids.ibk.R;

class DeleteWatchConfirmListener implements View.OnTouchListener {

	final CancelTerminalDialog2 dialog;

	DeleteWatchConfirmListener(CancelTerminalDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			dialog.dismiss();

			if (dialog.activity.terminal.isowner == 1) {
				// A null list means followers are not loaded yet. A retry toast is shown and the
				// terminal user list is requested again, with the reply going to the activity's
				// handler.
				if (dialog.activity.followers == null) {
					ToastUtil.showShort(dialog.activity.getApplicationContext(),
							dialog.activity.getString(R.string.try_again_later));
					NetClient.dispatchRequest(dialog.activity.handler,
							new GetUserTerminalListParams(AppState.sessionToken,
									AppState.currentUserId,
									dialog.activity.terminal.terminalid),
							dialog.activity);
				} else if (dialog.activity.followers.isEmpty()) {
					dialog.activity.deleteTerminal();
				} else {
					String str = "请先移交管理员";
					ToastUtil.showShort(dialog.activity.getApplicationContext(), str);
					dialog.activity.showTransferAdminDialog();
				}
			} else {
				dialog.activity.deleteTerminal();
			}
		}
		return false;
	}
}
