// Stand-in for the Umeng feedback SDK's FeedbackAgent: holds the user's contact details and the
// app's one feedback conversation for as long as the process lives.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {
	private static UserInfo userInfo;
	private static Conversation defaultConversation;

	public FeedbackAgent(Context context) {
	}

	public UserInfo getUserInfo() {
		synchronized (FeedbackAgent.class) {
			return userInfo;
		}
	}

	public void setUserInfo(UserInfo info) {
		synchronized (FeedbackAgent.class) {
			userInfo = info;
		}
	}

	public Conversation getDefaultConversation() {
		synchronized (FeedbackAgent.class) {
			if (defaultConversation == null)
				defaultConversation = new Conversation();
			return defaultConversation;
		}
	}
}
