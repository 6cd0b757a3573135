/*
 * Click listener that closes the conversation screen by calling finish on its
 * ConversationActivity.
 */
package com.selravan.kids.activity;

import android.view.View;
import android.view.View.OnClickListener;

class ConversationBackListener implements OnClickListener {

	final ConversationActivity activity;

	ConversationBackListener(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
