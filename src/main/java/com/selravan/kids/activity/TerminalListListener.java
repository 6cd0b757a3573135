/*
 * Refresh listener for the main activity's list panel. A refresh first restores the session from
 * preferences when the session token is null. It then either sends one terminal-list request
 * through the activity's handler or, once that request has been made, just refreshes the panel.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.net.TerminalListParams;

class TerminalListListener implements
		com.selravan.kids.extra.view.RefreshListener {
	final MyMainActivity activity;

	TerminalListListener(MyMainActivity myMainActivity) {
		activity = myMainActivity;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onRefresh() {
		// Restore the session from preferences if it was lost
		if (com.selravan.kids.extra.AppState.sessionToken == null) {
			com.selravan.kids.extra.AppState.sessionToken = PrefsStore
					.getString(activity.getApplicationContext(), "userkey",
							null);
			com.selravan.kids.extra.AppState.currentUserId = PrefsStore
					.getString(activity.getApplicationContext(), "userid", null);
			activity.readScreenSize();

			// While restoring, AppState.userId is set to a default_icon.png path under the app's
			// files directory.
			com.selravan.kids.extra.AppState.userId = ((activity
					.getFilesDir() + "/") + "default_icon.png");
		}
		// The flag is set before dispatching and nothing here clears it, so later refreshes only
		// call listPanel.refresh().
		if (!activity.terminalListRequested) {
			activity.terminalListRequested = true;
			activity.listPanelRefreshing = true;
			NetClient.dispatchRequest(
					activity.handler,
					new TerminalListParams(
							com.selravan.kids.extra.AppState.sessionToken,
							com.selravan.kids.extra.AppState.currentUserId),
					activity.getApplicationContext());

			return;
		} else {
			activity.listPanel.refresh();
			return;
		}
	}

}
