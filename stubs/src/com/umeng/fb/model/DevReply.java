// Stand-in for the Umeng feedback SDK's DevReply: a reply written by the developer. The app makes
// one itself for its greeting through the hidden constructor (content, appkey, userid,
// feedback_id, user_name).
package com.umeng.fb.model;

public class DevReply extends Reply {
	final String appkey;
	final String userId;
	final String feedbackId;
	final String userName;

	DevReply(String content, String appkey, String userId, String feedbackId, String userName) {
		super(content);
		this.appkey = appkey;
		this.userId = userId;
		this.feedbackId = feedbackId;
		this.userName = userName;
	}
}
