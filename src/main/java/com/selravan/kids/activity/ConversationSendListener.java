/*
 * On a send click, takes the trimmed input text and, if it is not empty, clears the box, adds the
 * text as a user reply, syncs the conversation and hides the soft keyboard.
 */
package com.selravan.kids.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;

class ConversationSendListener implements OnClickListener {

	final ConversationActivity activity;

	ConversationSendListener(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		String content = activity.contentEdit.getEditableText().toString().trim();
		if (!TextUtils.isEmpty(content)) {
			activity.contentEdit.getEditableText().clear();
			activity.conversation.addUserReply(content);
			activity.syncConversation();
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden only when the input method service is available.
			if (imm != null) {
				imm.hideSoftInputFromWindow(activity.contentEdit.getWindowToken(), 0);
			}
		}
	}

}
