/*
 * Sends the values entered in the white-list edit dialog as an UpdateWhiteListParams request for
 * the member's phoneid, after showing the wait dialog.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.dialog.OnValuesChosenListener;
import com.selravan.kids.extra.net.UpdateWhiteListParams;

class WhiteListEditCallback implements OnValuesChosenListener {
	final WhiteListActionCallback parentCallback;

	WhiteListEditCallback(WhiteListActionCallback parentCallback) {
		this.parentCallback = parentCallback;
	}

	@Override
	public void onValuesChosen(String val1, String val2, String val3) {
		parentCallback.activity.waitDialog.show();
		// The dialog values go in as val3 then val1, so swapping them changes which value fills
		// which request field.
		NetClient.dispatchRequest(parentCallback.activity.requestCallback,
				new UpdateWhiteListParams(AppState.sessionToken,
						AppState.currentUserId,
						parentCallback.activity.terminal.terminalid, val3, val1,
						parentCallback.member.phoneid),
				parentCallback.activity.getApplicationContext());
	}
}
