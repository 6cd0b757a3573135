package com.selravan.kids.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.selravan.kids.ibk.R;

/**
 * Enables the complete button only while the entered account number matches the username pattern.
 */
class PasswordTextWatcher implements TextWatcher {

	final GetMessageActivity activity;

	PasswordTextWatcher(GetMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Leading and trailing spaces are trimmed first. matches() needs the whole text to fit
		// regex_username, not just a part of it.
		activity.completeButton.setEnabled(s.toString().trim().matches(activity.getString(R.string.regex_username)));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
