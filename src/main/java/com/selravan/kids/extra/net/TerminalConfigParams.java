/*
 * Builds the terminalconfig request body from a user key and a terminal id, written as
 * "userkey":"k","terminalid":"t" for inputs k and t.
 */
package com.selravan.kids.extra.net;

public class TerminalConfigParams extends Params {
	private String userkey;
	private String terminalid;
	
	public TerminalConfigParams(String userkey, String terminalid) {
		super("terminalconfig");
		this.userkey = userkey;
		this.terminalid = terminalid;
	}

	@Override
	public int getType() {
		return 1005;
	}

	@Override
	protected void serialize() {
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("terminalid").append("\":\"").append(terminalid).append("\"");
	}
}
