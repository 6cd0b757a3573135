/*
 * Receives the relation text entered from the member menu and sends it to the server for the
 * current terminal and the menu's member phone number.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.dialog.OnStringSelectedListener;
import com.selravan.kids.extra.net.UpdateUserTerminalInfo2Params;

class RelationUpdateCallback2 implements OnStringSelectedListener
{
	final FamilyMemberMenuListener parent;

	RelationUpdateCallback2(FamilyMemberMenuListener parent)
	{
		this.parent = parent;
	}

	@Override public void onSelected(String relation)
	{
		parent.activity.waitDialog.show();
		// The params are stored in the activity's updateParams before dispatch, replacing those of
		// any earlier relation update.
		parent.activity.updateParams = new UpdateUserTerminalInfo2Params(AppState.sessionToken, parent.activity.terminal.terminalid, parent.member.phonenumber,relation);
		NetClient.dispatchRequest(parent.activity.requestCallback, parent.activity.updateParams, parent.activity.getApplicationContext());
	}
}
