/*
 * Message 1 counts activity.countdown down, shows it on page 1 and re-posts itself a second later.
 * A message 1000 whose response parses to code 0 starts these ticks.
 */
package com.selravan.kids.extra.register;

import android.os.Message;

import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.NetClient;

class CountdownHandler extends CancellableHandler {
	final RegisterActivity activity;
	CountdownHandler(RegisterActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 1:
			// From 120 the page shows 119 down to 0; the tick that reaches -1 stops posting and
			// resets the count to 120.
			if (--activity.countdown >= 0) {
				((ValidCodePage) activity.pages.get(1)).updateCountdown(activity.countdown);
				sendEmptyMessageDelayed(1, 1000);
			} else {
				activity.countdown = 120;
			}
			break;
		case 1000:
			String response = (String)msg.obj;
			if(response!=null) {
				int code = NetClient.parseCode(response);
				if(code==0) {
					sendEmptyMessage(1);
				}
			}
		}
	}

}
