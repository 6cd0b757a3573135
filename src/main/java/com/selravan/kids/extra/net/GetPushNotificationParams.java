package com.selravan.kids.extra.net;

//未读推送数
//getpushnotification

public class GetPushNotificationParams extends Params {

	private String userkey;
	private String userid;

	public GetPushNotificationParams(String userkey, String userid) {
		super("getpushnotification");
		this.userkey = userkey;
		this.userid = userid;
	}

	@Override
	public int getType() {
		return 1044;
	}

	@Override
	protected void serialize() {
		// Appends "userkey":"…","userid":"…" to builder. A null value is written as the text null.
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("userid").append("\":\"").append(userid).append("\"");
	}

}
