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
	 * time-sorted messages as read.
	 */
	@Override
	public void onChange(boolean selfChange) {
		activity.loadMessages();
		// Tab 1 uses userMessages and any other tab uses terminalMessages; the delete dialog pairs
		// them the other way.
		if (activity.tabIndex == 1) {
			activity.switchTab(1);
			activity.markAsRead(activity.sortByTime(activity.userMessages));
		} else {
			activity.switchTab(2);
			activity.markAsRead(activity.sortByTime(activity.terminalMessages));
		}
	}
}
