package com.selravan.kids.extra.net;

//长连接实时定位（登录帧）
//locationactive

public class LocationActiveParams extends Params {

	private String userkey;
	private String userid;
	private String terminalid;

	public LocationActiveParams(String userkey, String userid, String terminalid) {
		super("locationactive");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
	}

	@Override
	public int getType() {
		return 1060;
	}

	@Override
	protected void serialize() {
		// Login frame of the real-time location socket. Replies then arrive as
		// LocationActiveResult frames on the same connection.
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("userid").append("\":\"").append(userid).append("\",\"").
		append("terminalid").append("\":\"").append(terminalid).append("\"");
	}

}
