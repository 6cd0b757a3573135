package com.selravan.kids.activity;

import com.selravan.kids.extra.dialog.DialogCallback;

class ConfirmPromptCallback implements DialogCallback {
	final ConfirmPrompt prompt;

	ConfirmPromptCallback(ConfirmPrompt prompt) {
		this.prompt = prompt;
	}

	@Override
	public void onConfirm() {
		prompt.activity.onConfirmed();
	}

	@Override
	public void onCancel() {}
}
