package com.selravan.kids.extra.net;

//终端最新位置
//location

public class LocationParams extends Params {

	private String userkey;
	private String terminalid;

	public LocationParams(String userkey, String terminalid) {
		super("location");
		this.userkey = userkey;
		this.terminalid = terminalid;
	}

	@Override
	public int getType() {
		return 1008;
	}

	@Override
	protected void serialize() {
		// Asks for one watch. Only the token and the terminal id are sent, with no userid.
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("terminalid").append("\":\"").append(terminalid).append("\"");
	}

}
