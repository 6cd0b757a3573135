/*
 * Receives the relation picked in the friend edit dialog and sends an UpdateFriendParams request
 * for that friend's phoneid, after showing the wait dialog.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.dialog.OnStringSelectedListener;
import com.selravan.kids.extra.net.UpdateFriendParams;

class FriendEditCallback implements OnStringSelectedListener {
	final FriendActionCallback parentCallback;

	FriendEditCallback(FriendActionCallback friendActionCallback) {
		parentCallback = friendActionCallback;
	}

	public void onSelected(String relation) {
		parentCallback.activity.waitDialog.show();
		// Activity state is read through the parent callback at selection time, so the current
		// terminal and config are used. A null config sends the literal "imei".
		NetClient.dispatchRequest(parentCallback.activity.requestCallback,
				new UpdateFriendParams(AppState.currentUserId,
						AppState.sessionToken,
						parentCallback.activity.terminal.terminalid,
						parentCallback.activity.terminalConfig == null ? "imei"
								: parentCallback.activity.terminalConfig.imei,
						parentCallback.member.phoneid, relation),
				parentCallback.activity.getApplicationContext());
	}
}
