/*
 * Touch handler on a TwoInputDialog that opens the system contact picker when a touch is released.
 * The chosen contact arrives in the dialog's activity through onActivityResult with request code
 * 100.
 */
package com.selravan.kids.extra.dialog;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;

class PickContactListener implements View.OnTouchListener{
	
	final TwoInputDialog dialog;
	PickContactListener(TwoInputDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_UP){
            Intent it = new Intent(Intent.ACTION_PICK);
            it.setData(ContactsContract.Contacts.CONTENT_URI);
            dialog.activity.startActivityForResult(it, 100);
		}
		return false;
	}
}
