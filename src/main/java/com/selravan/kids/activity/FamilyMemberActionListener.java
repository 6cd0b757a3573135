/*
 * Three-action menu callback for a family member on the family settings screen. The first action
 * edits the member's relation in a text dialog, the second starts either a transfer or a delete
 * confirmation, and the third does nothing.
 */
package com.selravan.kids.activity;

import com.selravan.kids.entity.FamilyMember;
import com.selravan.kids.extra.dialog.InputDialog2;
import com.selravan.kids.extra.dialog.TripleActionCallback;

class FamilyMemberActionListener implements TripleActionCallback
{
	final String name;
	final FamilyMember member;
	final NewFamilySettingActivity activity;

	FamilyMemberActionListener(NewFamilySettingActivity activity, String name, FamilyMember member)
	{
		this.activity = activity;
		this.name = name;
		this.member = member;
	}

	@Override public void onAction1()
	{
		InputDialog2 dialog = new InputDialog2(activity, name, activity.terminalName, new RelationUpdateCallback(this), member.relation);
		dialog.show();
	}

	@Override public void onAction2()
	{
		// With more than one watcher, the transfer dialog is offered first. With one watcher or
		// none, the delete confirmation is shown directly.
		if(activity.watcherList.size() > 1)
		{
			activity.showTransferDialog();
		}
		else
		{
			activity.confirmDeleteWatch();
		}
	}

	@Override public void onAction3()
	{

	}
}
