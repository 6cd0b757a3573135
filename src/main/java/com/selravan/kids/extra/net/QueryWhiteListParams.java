/*
 * Builds the querywhitelist request body; serialize writes the user key and terminal id as two
 * quoted pairs with no surrounding braces.
 */
package com.selravan.kids.extra.net;

public class QueryWhiteListParams extends Params {

	private String userkey;
	private String terminalid;
	
	public QueryWhiteListParams(String userkey,
			String terminalid) {
		super("querywhitelist");
		this.userkey = userkey;
		this.terminalid = terminalid;
	}

	@Override
	public int getType() {
		return 1021;
	}
	
	@Override
	protected void serialize() {
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("terminalid").append("\":\"").append(terminalid).append("\"");
	}
}
