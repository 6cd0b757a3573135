/*
 * Builds the querywatcherlist request body from a user key and a terminal id, which serialize
 * writes as two quoted pairs on the inherited builder.
 */
package com.selravan.kids.extra.net;

public class QueryWatcherListParams extends Params {

	private String userkey;
	private String terminalid;
	
	public QueryWatcherListParams(String userkey, String terminalid) {
		super("querywatcherlist");
		this.userkey = userkey;
		this.terminalid = terminalid;
	}

	@Override
	public int getType() {
		return 1058;
	}

	@Override
	protected void serialize() {
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("terminalid").append("\":\"").append(terminalid).append("\"");
	}

}
