/*
 * Builds the querystepcount request body from a user key and a terminal id.
 */
package com.selravan.kids.extra.net;

public class QueryStepCountParams extends Params {

	private String userkey;
	private String terminalid;
	
	public QueryStepCountParams(String userkey, String terminalid) {
		super("querystepcount");
		this.userkey = userkey;
		this.terminalid = terminalid;
	}

	@Override
	public int getType() {
		return 1054;
	}

	@Override
	protected void serialize() {
		// With userkey k and terminalid t this appends "userkey":"k","terminalid":"t" with no
		// enclosing braces.
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("terminalid").append("\":\"").append(terminalid).append("\"");
	}

}
