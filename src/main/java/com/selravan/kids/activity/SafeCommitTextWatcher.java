package com.selravan.kids.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Copies the typed fence name into the summary text, which the commit reads.
 */
class SafeCommitTextWatcher implements TextWatcher {

	final SafeCommitActivity activity;

	SafeCommitTextWatcher(SafeCommitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every edit, so nameText follows the field exactly, down to an empty string
		// once everything is deleted.
		activity.nameText.setText(s.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
