/*
 * On every content change notification, delivered through the given handler, asks the chat
 * activity's controller to load older messages.
 */
package com.selravan.kids.activity;

import android.database.ContentObserver;
import android.os.Handler;

class ChatContentObserver extends ContentObserver {
	final ChatActivity activity;

	ChatContentObserver(final ChatActivity activity, final Handler handler) {
		super(handler);
		this.activity = activity;
	}

	public void onChange(boolean selfChange) {
		activity.controller.loadOlderMessages();
	}
}
