/*
 * Drives the bill polling loop: message 1 asks the activity to request bill info and then posts
 * itself again ten seconds later, so the loop runs until message 1 is removed.
 */
package com.selravan.kids.activity;

import android.os.Message;

import com.selravan.kids.extra.CancellableHandler;

class CheckBillHandler extends CancellableHandler {

	final CheckBillActivity activity;

	CheckBillHandler(CheckBillActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// query the bill again and poll every 10 seconds
			activity.requestBillInfo();
			this.sendEmptyMessageDelayed(1, 10000);
		}
	}

}
