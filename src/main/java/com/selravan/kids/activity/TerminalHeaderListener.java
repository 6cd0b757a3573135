/*
 * Listener for the terminal header. A click opens the avatar source dialog. A chosen relation
 * marks the settings changed and is saved in preferences.
 */
package com.selravan.kids.activity;

import android.view.View;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.dialog.RelationDialogListener;

class TerminalHeaderListener implements RelationDialogListener {

	final TerminalSettingCenterActivity activity;

	TerminalHeaderListener(TerminalSettingCenterActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onRelationSelected(String relation) {
		activity.dirty = true;
		// The key joins user id, terminal id and "header", so each user keeps a separate value per
		// watch.
		PrefsStore.putString2(activity, AppState.currentUserId
				+ activity.terminal.terminalid + "header", relation);
	}

	@Override
	public void onClick(View v) {
		new AvatarSourceDialog(activity, activity).show();
	}
}
