package com.selravan.kids.extra.net;

//手表好友
//queryfriend

public class QueryFriendParams extends Params {

	private String userid;
	private String userkey;
	private String terminalid;
	private String imei;

	public QueryFriendParams(String userid, String userkey, String terminalid, String imei) {
		super("queryfriend");
		this.userid = userid;
		this.userkey = userkey;
		this.terminalid = terminalid;
		this.imei = imei;
	}

	@Override
	public int getType() {
		return 1067;
	}

	@Override
	protected void serialize() {
		// Sends imei as well as terminalid. A null imei goes as the text null inside quotes.
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("userid").append("\":\"").append(userid).append("\",\"").
		append("imei").append("\":\"").append(imei).append("\",\"").
		append("terminalid").append("\":\"").append(terminalid).append("\"");
	}

}
