package com.selravan.kids.extra.net;

//终端列表
//terminallist

public class TerminalListParams extends Params {

	private String userkey;
	private String userid;

	public TerminalListParams(String userkey, String userid) {
		super("terminallist");
		this.userkey = userkey;
		this.userid = userid;
	}

	@Override
	public int getType() {
		return 1004;
	}

	@Override
	protected void serialize() {
		// Lists the user's watches, identified by the token and the user id only.
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("userid").append("\":\"").append(userid).append("\"");
	}

}
