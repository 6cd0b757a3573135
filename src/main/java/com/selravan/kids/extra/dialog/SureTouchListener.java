/*
 * Confirm button handler for InputDialog2: on release it trims the input and either passes it to
 * the callback, hiding the keyboard and dismissing, or shows an empty-input toast and keeps the
 * dialog open, so whitespace-only input counts as empty.
 */
package com.selravan.kids.extra.dialog;

import android.view.MotionEvent;
import android.view.View;

import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.ibk.R;

class SureTouchListener implements View.OnTouchListener {
	final InputDialog2 owner;

	SureTouchListener(InputDialog2 owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			String text_trim = owner.editText.getText().toString().trim();
			if (!"".equals(text_trim)) {
				owner.callback.onSelected(text_trim);
				owner.inputMethodManager.hideSoftInputFromWindow(owner.editText
						.getWindowToken(), 0);
				owner.dismiss();
			} else {
				ToastUtil.showShort(owner.getContext(), owner.getContext()
						.getString(R.string.input_empty));
			}
		}
		return false;
	}
}
