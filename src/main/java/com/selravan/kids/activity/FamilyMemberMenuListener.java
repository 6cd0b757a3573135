/*
 * Three-action menu callback for one family member on the family settings screen. The first action
 * starts an admin transfer to that member's phone number, the second edits the member's relation
 * in a text dialog, and the third asks the server to remove the member from the current terminal.
 */
package com.selravan.kids.activity;

import com.selravan.kids.entity.FamilyMember;
import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.dialog.InputDialog2;
import com.selravan.kids.extra.dialog.TripleActionCallback;
import com.selravan.kids.extra.net.KickTermimalUserParams;

class FamilyMemberMenuListener implements TripleActionCallback
{
	final FamilyMember member;
	final String name;
	final NewFamilySettingActivity activity;

	FamilyMemberMenuListener(NewFamilySettingActivity activity, FamilyMember member, String name)
	{
		this.activity = activity;
		this.member = member;
		this.name = name;
	}

	@Override public void onAction1()
	{
		activity.confirmTransferAdmin(member.phonenumber);
	}

	@Override public void onAction2()
	{
		// The member's current relation pre-fills the dialog, and RelationUpdateCallback2 sends
		// the chosen text.
		InputDialog2 dialog = new InputDialog2(activity, name, activity.terminalName, new RelationUpdateCallback2(this), member.relation);
		dialog.show();
	}

	@Override public void onAction3()
	{
		activity.waitDialog.show();
		KickTermimalUserParams p = new KickTermimalUserParams(member.phonenumber, AppState.sessionToken, AppState.currentUserId, activity.terminal.terminalid);
		NetClient.dispatchRequest(activity.requestCallback, p, activity.getApplicationContext());
	}
}
