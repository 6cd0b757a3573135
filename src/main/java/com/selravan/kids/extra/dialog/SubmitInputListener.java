/*
 * Validates and submits a TwoInputDialog's name and phone number when a touch on its confirm view
 * is released. Both trimmed fields must be non-empty and the number must be 3 to 16 digits;
 * otherwise a short toast explains the problem and the dialog stays open.
 */
package com.selravan.kids.extra.dialog;

import android.view.MotionEvent;
import android.view.View;

import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.ibk.R;

class SubmitInputListener implements View.OnTouchListener{
	final TwoInputDialog dialog;
	
	SubmitInputListener(TwoInputDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_UP){
			String phoneNumber = dialog.editText2.getText().toString().trim();
			String name = dialog.editText1.getText().toString().trim();

			if (phoneNumber.length() != 0
					&& name.length() != 0) {
				// matches requires the whole string to fit: 110 passes, while 12 and +123 fail.
				if(phoneNumber.matches("\\d{3,16}")){
					dialog.callback.onValuesChosen(name, null, phoneNumber);
					// The keyboard is hidden before dismiss, while the first field's window token
					// is still attached.
					dialog.inputMethodManager.hideSoftInputFromWindow(dialog.editText1.getWindowToken(), 0);
					dialog.dismiss();
				}else{
					ToastUtil.showShort(dialog.getContext(),dialog.getContext().getString(R.string.error_phonenumber_input));	
				}
				
			}else{
				ToastUtil.showShort(dialog.getContext(), dialog.getContext().getString(R.string.input_empty));	
			}
			
		}
		return false;
	}
}
