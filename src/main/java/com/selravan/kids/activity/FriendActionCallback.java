/*
 * Handles the three menu actions for a friend of the current terminal. Action 1 opens an
 * InputDialog2 with the friend's relation and passes the choice on to FriendEditCallback. Action 2
 * shows the wait dialog and sends a DeleteFriendParams request for the friend's phoneid. Action 3
 * does nothing.
 */
package com.selravan.kids.activity;

import com.selravan.kids.entity.FamilyMember;
import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.dialog.InputDialog2;
import com.selravan.kids.extra.dialog.TripleActionCallback;
import com.selravan.kids.extra.net.DeleteFriendParams;

class FriendActionCallback implements TripleActionCallback {
	final NewFamilySettingActivity activity;
	final String name;
	final FamilyMember member;

	FriendActionCallback(NewFamilySettingActivity newFamilySettingActivity,
			String memberName, FamilyMember familyMember) {
		activity = newFamilySettingActivity;
		name = memberName;
		member = familyMember;
	}

	public void onAction1() {
		new InputDialog2(activity, name, activity.terminalName,
				new FriendEditCallback(this), member.relation).show();
	}

	public void onAction2() {
		activity.waitDialog.show();
		// When terminalConfig is still null, the literal "imei" is sent in the IMEI field. The
		// reply arrives on requestCallback.
		NetClient.dispatchRequest(activity.requestCallback,
				new DeleteFriendParams(AppState.currentUserId,
						AppState.sessionToken, activity.terminal.terminalid,
						activity.terminalConfig == null ? "imei"
								: activity.terminalConfig.imei,
						member.phoneid), activity.getApplicationContext());
	}

	public void onAction3() {
	}

}
