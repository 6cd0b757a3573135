package com.selravan.kids.extra.net;

//推送设置
//updatepushnotification

public class UpdatePushNotificationParams extends Params {

	private String userkey;
	private String userid;
	private String session;
	private String clientid;
	private int status;

	public UpdatePushNotificationParams(String userkey, String userid, String session, String clientid, int status) {
		super("updatepushnotification");
		this.userkey = userkey;
		this.userid = userid;
		this.session = session;
		this.clientid = clientid;
		this.status = status;
	}

	@Override
	public int getType() {
		return 1040;
	}

	@Override
	protected void serialize() {
		// This writes the pairs only, with no braces. status is the one bare number and comes
		// last. A null string field comes out as "null" inside its quotes.
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("userid").append("\":\"").append(userid).append("\",\"").
		append("session").append("\":\"").append(session).append("\",\"").
		append("clientid").append("\":\"").append(clientid).append("\",\"").
		append("status").append("\":").append(status);
	}

}
