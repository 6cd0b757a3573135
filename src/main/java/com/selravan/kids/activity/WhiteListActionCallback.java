/*
 * Handles the three menu actions for a white-list entry. Action 1 opens a TwoInputDialog, stored
 * on the activity as addMemberDialog and filled with the member's relation and phone number; its
 * result goes to WhiteListEditCallback. Action 2 shows the wait dialog and sends
 * DeleteWhiteListParams for the member's phoneid. Action 3 does nothing.
 */
package com.selravan.kids.activity;

import com.selravan.kids.entity.FamilyMember;
import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.dialog.TripleActionCallback;
import com.selravan.kids.extra.dialog.TwoInputDialog;
import com.selravan.kids.extra.net.DeleteWhiteListParams;

class WhiteListActionCallback implements TripleActionCallback {
	final NewFamilySettingActivity activity;
	final FamilyMember member;
	final String name;

	WhiteListActionCallback(NewFamilySettingActivity activity,
			FamilyMember member, String name) {
		this.activity = activity;
		this.member = member;
		this.name = name;
	}

	@Override
	public void onAction1() {
		activity.addMemberDialog = new TwoInputDialog(activity,
				new WhiteListEditCallback(this), activity.inputMethodManager,
				activity.terminalName, name);
		activity.addMemberDialog.show();
		activity.addMemberDialog.setTexts(member.relation, member.phonenumber);
	}

	@Override
	public void onAction2() {
		activity.waitDialog.show();
		NetClient.dispatchRequest(activity.requestCallback,
				new DeleteWhiteListParams(AppState.sessionToken,
						AppState.currentUserId, activity.terminal.terminalid,
						member.phoneid), activity.getApplicationContext());
	}

	@Override
	public void onAction3() {
	}
}
