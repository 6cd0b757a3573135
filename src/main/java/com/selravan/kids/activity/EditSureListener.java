/*
 * Confirm handler of the edit dialog. It checks the trimmed input, formats it by field type,
 * writes it into the dialog's target view, marks the settings dirty, hides the keyboard and closes
 * the dialog.
 */
package com.selravan.kids.activity;

import android.view.MotionEvent;
import android.view.View;

import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.viewpager.InfoPagerItem;
import com.selravan.kids.ibk.R;

class EditSureListener implements View.OnTouchListener {

	final EditInfoDialog2 dialog;
	
	EditSureListener(EditInfoDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			String editConfirmText = dialog.activity.editText.getText().toString().trim();
			if (!"".equals(editConfirmText)) {
				// Type 4 must be 3 to 16 digits. Any other entry shows an error toast and leaves
				// the dialog open.
				if (dialog.inputType == 4
						&& !editConfirmText.matches("\\d{3,16}")) {
					ToastUtil.showShort(dialog.getContext(), dialog.activity.getString(R.string.error_phonenumber_input));
				} else {
					dialog.activity.dirty = true;

					String valueText = editConfirmText;
					// For types 5 and 6, "0" clears the value and anything else gets its unit
					// appended, so 120 becomes "120cm".
					if (dialog.inputType == 5) {
						if ("0".equals(valueText)) {
							valueText = "";
						} else {
							valueText += "cm";
						}
					} else if (dialog.inputType == 6) {
						if ("0".equals(valueText)) {
							valueText = "";
						} else {
							valueText += "kg";
						}
					}

					dialog.valueView.setText(valueText);

					dialog.activity.inputMethodManager.hideSoftInputFromWindow(dialog.activity.editText.getWindowToken(), 0);

					dialog.dismiss();

					// For type 3 the new text also becomes the name of the first pager item.
					if (dialog.inputType == 3) {
						((InfoPagerItem)dialog.activity.pages.get(0)).setName(valueText);
					}
				}
			} else {
				// Blank or whitespace-only input is rejected with a toast and the dialog stays
				// open.
				ToastUtil.showShort(dialog.activity.getApplicationContext(), dialog.activity.getString(R.string.input_empty));
			}
		}
		return false;
	}
}
