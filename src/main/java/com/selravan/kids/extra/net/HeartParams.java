package com.selravan.kids.extra.net;

//长连接心跳
//heart

public class HeartParams extends Params {

	private String userkey;
	private String userid;

	public HeartParams(String userkey, String userid) {
		super("heart");
		this.userkey = userkey;
		this.userid = userid;
	}

	@Override
	public int getType() {
		return 1057;
	}

	@Override
	protected void serialize() {
		// Keep-alive frame for the long connection. It carries only the login identity, with no
		// terminal.
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("userid").append("\":\"").append(userid).append("\"");
	}

}
