package com.selravan.kids.extra.push;

import android.view.View;

import com.selravan.kids.activity.MessageItem;
import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.net.AuthPhoneParams;

/**
 * OK / cancel on a follow request: sends authphone with ispass 1 or 0; MessageHandler (1035)
 * then stores the answer for fragment.pressedItem with fragment.position as its state.
 */
class AuthClickListener implements View.OnClickListener {

	final MessageFragment fragment;
	final MessageItem item;
	final int ispass;

	AuthClickListener(MessageFragment fragment, MessageItem item, int ispass) {
		this.fragment = fragment;
		this.item = item;
		this.ispass = ispass;
	}

	@Override
	public void onClick(View v) {
		// These are set before the request is sent, because the 1035 handler reads them. A second
		// click before the reply replaces them. position here holds ispass.
		fragment.pressedItem = item;
		fragment.position = ispass;
		NetClient.dispatchRequest(fragment.refreshState, new AuthPhoneParams(AppState.sessionToken,
				AppState.currentUserId, item.phone, item.imei, ispass, item.logId), fragment.getActivity());
	}
}
