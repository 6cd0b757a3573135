/*
 * After each edit, checks the trimmed text against the regex_username string resource and stores
 * the verdict in page.validUsername. Next is enabled only when the text matches and the agreement
 * box is ticked; a mismatch disables next regardless of the box.
 */
package com.selravan.kids.extra.register;

import android.text.Editable;
import android.text.TextWatcher;

import com.selravan.kids.ibk.R;

class UsernameWatcher implements TextWatcher {

	final StepOnePage page;

	UsernameWatcher(StepOnePage page) {
		this.page = page;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		if (arg0.toString().trim().matches(page.context.getString(R.string.regex_username))) {
			page.validUsername = true;
			if (page.agreementBox.isChecked()) {
				page.nextButton.setEnabled(true);
			}
		} else {
			page.validUsername = false;
			page.nextButton.setEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}
}
