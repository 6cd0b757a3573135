package com.selravan.kids.extra.net;

//关注确认开关
//updateconfirmstate

public class UpdateConfirmStateParams extends Params {

	private String userkey;
	private String userid;
	private String terminalid;
	private int confirmstate;

	public UpdateConfirmStateParams(String userkey, String userid, String terminalid, int confirmstate) {
		super("updateconfirmstate");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.confirmstate = confirmstate;
	}

	@Override
	public int getType() {
		return 1059;
	}

	@Override
	protected void serialize() {
		// confirmstate goes out as a bare number, e.g. "confirmstate":1, so the JSON holds an
		// integer, not a string.
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("userid").append("\":\"").append(userid).append("\",\"").
		append("terminalid").append("\":\"").append(terminalid).append("\",\"").
		append("confirmstate").append("\":").append(confirmstate);
	}

}
