package com.selravan.kids.extra.net;

//多个终端的最新位置
//locationplus

public class LocationParamsPlus extends Params {

	private String userkey;
	private String[] terminalids;

	public LocationParamsPlus(String userkey, String[] terminalids) {
		super("locationplus");
		this.userkey = userkey;
		this.terminalids = terminalids;
	}

	@Override
	public int getType() {
		return 1039;
	}

	@Override
	protected void serialize() {
		// Expects at least one id, because the deletion below assumes the loop wrote a comma.
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("terminalid").append("\":\"");
		// Joins the ids into one comma-separated string, e.g. {"a","b"} gives "terminalid":"a,b".
		for (String tid : terminalids) {
			this.builder.append(tid).append(",");
		}
		// drop the trailing comma
		this.builder.deleteCharAt(this.builder.length()-1);
		this.builder.append("\"");
	}

}
