package com.selravan.kids.extra.net;

//读取终端推送
//terminalread

public class TerminalReadParams extends Params {

	private String userkey;
	private String userid;
	private String terminalid;

	public TerminalReadParams(String userkey, String userid, String terminalid) {
		super("terminalread");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
	}

	@Override
	public int getType() {
		return 1042;
	}

	@Override
	protected void serialize() {
		// Fetches the pushes of one watch, which the reply groups by kind.
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("userid").append("\":\"").append(userid).append("\",\"").
		append("terminalid").append("\":\"").append(terminalid).append("\"");
	}

}
