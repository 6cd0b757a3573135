/*
 * When the confirm button is released, closes the delete dialog, builds the delete request for
 * dialog.keyword and sends it in a background task whose reply goes to the activity's handler.
 */
package com.selravan.kids.activity;

import android.view.MotionEvent;
import android.view.View;

import com.selravan.kids.navigation.ServerRequestTask;

class DeleteSureTouchListener implements View.OnTouchListener {
	final SafetyDeleteDialog dialog;
	
	DeleteSureTouchListener(SafetyDeleteDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_UP){
			dialog.dismiss();
			String json = SafetyActivity.deleteRequestJson(dialog.activity, dialog.keyword);
			dialog.activity.waitDialog.show();
			new ServerRequestTask(dialog.activity.handler, "resultcode", dialog.context).execute(new String[] { json });
		}
		// Returning false leaves the touch unconsumed, so normal button handling still runs.
		return false;
	}

}
