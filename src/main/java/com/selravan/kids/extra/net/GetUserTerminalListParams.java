package com.selravan.kids.extra.net;

//终端的关注人
//getuserterminallist

public class GetUserTerminalListParams extends Params {

	private String userkey;
	private String userid;
	private String terminalid;

	public GetUserTerminalListParams(String userkey, String userid, String terminalid) {
		super("getuserterminallist");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
	}

	@Override
	public int getType() {
		return 1046;
	}

	@Override
	protected void serialize() {
		// Writes userkey, userid and terminalid as quoted strings. A null value appears as the
		// text null inside the quotes.
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("userid").append("\":\"").append(userid).append("\",\"").
		append("terminalid").append("\":\"").append(terminalid).append("\"");
	}

}
