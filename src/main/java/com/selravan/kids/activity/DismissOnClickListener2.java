/*
 * A click listener that dismisses the dialog passed to its constructor, so any view it is attached
 * to acts as a close button.
 */
package com.selravan.kids.activity;

import android.app.Dialog;
import android.view.View;

class DismissOnClickListener2 implements View.OnClickListener {
	final PersonQRCodeActivity activity;
	final Dialog dialog;
	
	DismissOnClickListener2(PersonQRCodeActivity activity,Dialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
