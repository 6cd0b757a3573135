/*
 * Routes main-thread messages to the chat activity's controller: 1 and 2 add or delete the
 * ChatMessage in obj, 101 repeats a volume-icon refresh, and 102 runs a countdown.
 */
package com.selravan.kids.activity;

import android.os.Handler;
import android.os.Message;

import com.selravan.kids.extra.chat.ChatMessage;

import java.lang.ref.WeakReference;

class ActivityRefHandler extends Handler {

	private WeakReference<ChatActivity> activityRef;

	public ActivityRefHandler(WeakReference<ChatActivity> chatActivity) {
		this.activityRef = chatActivity;
	}

	@Override
	public void handleMessage(Message msg) {

		// The activity is held weakly, so once it is collected every message is dropped and both
		// repeating loops stop rescheduling themselves.
		ChatActivity ca = activityRef.get();
		if (ca != null) {
			ChatMessage chatMessage = null;
			switch (msg.what) {
			case 1:
				chatMessage = (ChatMessage) msg.obj;
				ca.controller.addMessage(chatMessage);
				break;
			case 2:
				chatMessage = (ChatMessage) msg.obj;
				ca.controller.deleteMessage(chatMessage);
				break;
			case 101:
				// refresh every 200 ms
				ca.controller.updateVolumeIcon();
				this.sendEmptyMessageDelayed(101, 200);
				break;
			case 102:
				// count down once per second
				int countdown = (Integer) msg.obj;
				// Starting from 3, this shows 3, 2 and 1 one second apart, and then 0 ends the
				// loop; a negative start shows nothing.
				if (countdown > 0) {
					ca.controller.showSecondsLeft(countdown);
					Message msgC = Message.obtain();
					msgC.what = 102;
					msgC.obj = --countdown;
					this.sendMessageDelayed(msgC, 1000);
				} else if(countdown == 0){
					ca.controller.showSecondsLeft(0);
				}
				break;
			default:
				break;
			}
		}

	}

}
