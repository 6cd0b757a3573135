package com.selravan.kids.activity;

import android.database.ContentObserver;
import android.os.Handler;

class ProviderObserver extends ContentObserver {
	final SecurityActivity activity;
	ProviderObserver(SecurityActivity activity,Handler handler) {
		super(handler);
		this.activity = activity;
	}

	/**
	 * Reloads messages on any provider change, then redraws the current tab and marks its
	 * messages as read.
	 */
	@Override
	public void onChange(boolean selfChange) {
		activity.loadMessages();
		// loadMessages has already sorted both lists; sortByTime would empty them.
		if (activity.tabIndex == 1) {
			activity.switchTab(1);
			activity.markAsRead(activity.terminalMessages);
		} else {
			activity.switchTab(2);
			activity.markAsRead(activity.userMessages);
		}
	}
}
