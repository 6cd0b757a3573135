/*
 * When the confirm button is released, closes the unfollow dialog and decides how to remove the
 * terminal. A non-owner removes it at once. An owner depends on activity.contactNames: if the list
 * is not loaded, it shows "try again later" and requests the list; if the list is empty, it
 * removes the terminal; otherwise it opens the picker for a new owner.
 */
package com.selravan.kids.activity;

import android.view.MotionEvent;
import android.view.View;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.net.GetUserTerminalListParams;

class SureTouchListener implements View.OnTouchListener {
	final CancelTerminalDialog dialog;
	
	SureTouchListener(CancelTerminalDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_UP){
			dialog.dismiss();
			if(dialog.activity.isOwner == 1){
				// null means the follower list has not arrived yet; the reply to this request
				// fills contactNames for the next tap.
				if(dialog.activity.contactNames == null){
					ToastUtil.showShort(dialog.activity.getApplicationContext(), "请稍后重试");
					NetClient.dispatchRequest(dialog.activity.resultHandler, new GetUserTerminalListParams(AppState.sessionToken, AppState.currentUserId, dialog.activity.terminalId), dialog.activity);
				}else{
					if(dialog.activity.contactNames.isEmpty()){//说明该手表没有其他关注人了
						dialog.activity.waitDialog.show();
						dialog.activity.deleteTerminal();
					}else{
						dialog.activity.showAdminPickDialog();
					}
				}
			}else{
				dialog.activity.waitDialog.show();
				dialog.activity.deleteTerminal();
			}
		}
		return false;
	}

}
