/*
 * Receives the relation text entered for a family member and sends it to the server for the
 * current terminal and that member's phone number.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.dialog.OnStringSelectedListener;
import com.selravan.kids.extra.net.UpdateUserTerminalInfo2Params;

class RelationUpdateCallback implements OnStringSelectedListener
{
	final FamilyMemberActionListener parent;

	RelationUpdateCallback(FamilyMemberActionListener parent)
	{
		this.parent = parent;
	}

	@Override public void onSelected(String s)
	{
		parent.activity.waitDialog.show();
		// The params are stored in the activity's updateParams before dispatch, replacing those of
		// any earlier request.
		parent.activity.updateParams = new UpdateUserTerminalInfo2Params(AppState.sessionToken, parent.activity.terminal.terminalid, parent.member.phonenumber, s);
		NetClient.dispatchRequest(parent.activity.requestCallback, parent.activity.updateParams, parent.activity.getApplicationContext());
	}
}
