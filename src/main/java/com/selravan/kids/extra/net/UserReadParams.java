package com.selravan.kids.extra.net;

//读取用户相关推送
//userread

public class UserReadParams extends Params {

	private String userkey;
	private String userid;
	private String terminalid;

	public UserReadParams(String userkey, String userid, String terminalid) {
		super("userread");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
	}

	@Override
	public int getType() {
		return 1041;
	}

	@Override
	protected void serialize() {
		// Three quoted pairs with no braces. A null argument is written as the text null.
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("userid").append("\":\"").append(userid).append("\",\"").
		append("terminalid").append("\":\"").append(terminalid).append("\"");
	}

}
