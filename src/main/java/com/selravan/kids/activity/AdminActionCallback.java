/*
 * Handles the three actions of a family-member menu. Action 1 opens an InputDialog2 to edit the
 * member's relation, action 2 asks the activity to confirm deleting the watch, and action 3 does
 * nothing. Actions 1 and 2 run only when the logged-in username equals this member's phone number;
 * otherwise each shows a short toast from string resources instead.
 */
package com.selravan.kids.activity;

import com.selravan.kids.entity.FamilyMember;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.dialog.InputDialog2;
import com.selravan.kids.extra.dialog.TripleActionCallback;
import com.selravan.kids.ibk.R;

class AdminActionCallback implements TripleActionCallback {
	final NewFamilySettingActivity activity;
	final FamilyMember member;
	final String name;

	AdminActionCallback(NewFamilySettingActivity activity,
			FamilyMember member, String name) {
		this.activity = activity;
		this.member = member;
		this.name = name;
	}

	@Override
	public void onAction1() {
		if (activity.username.equals(member.phonenumber)) {
			// The dialog receives the member's current relation, and the chosen value comes back
			// through UserTerminalInfoEditCallback, which sends the update.
			new InputDialog2(activity, name, activity.terminalName,
					new UserTerminalInfoEditCallback(this), member.relation)
					.show();
		} else {
			ToastUtil
					.showShort(
							activity.getApplicationContext(),
							activity.getString(R.string.only_admin_can_edit));
		}
	}

	@Override
	public void onAction2() {
		if (activity.username.equals(member.phonenumber)) {
			activity.confirmDeleteWatch();
		} else {
			ToastUtil
					.showShort(
							activity.getApplicationContext(),
							activity.getString(R.string.only_admin_can_delete));
		}
	}

	@Override
	public void onAction3() {
	}
}
