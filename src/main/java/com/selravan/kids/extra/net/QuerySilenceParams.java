package com.selravan.kids.extra.net;

//上课禁用列表
//querysilence

public class QuerySilenceParams extends Params {

	private String userkey;
	private String terminalid;

	public QuerySilenceParams(String userkey, String terminalid) {
		super("querysilence");
		this.userkey = userkey;
		this.terminalid = terminalid;
	}

	@Override
	public int getType() {
		return 1025;
	}

	@Override
	protected void serialize() {
		// Lists the quiet periods of one watch; only the token and the terminal id are sent.
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("terminalid").append("\":\"").append(terminalid).append("\"");
	}

}
