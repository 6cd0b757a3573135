package com.selravan.kids.activity;

import com.selravan.kids.extra.dialog.DialogActionCallback;

class ConfirmPromptCallback implements DialogActionCallback {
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
