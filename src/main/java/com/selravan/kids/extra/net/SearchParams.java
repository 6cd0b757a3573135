/*
 * Builds the search request body from a user key, a user id and a terminal id.
 */
package com.selravan.kids.extra.net;

public class SearchParams extends Params {

	private String userkey;
	private String userid;
	private String terminalid;
	
	public SearchParams(String userkey, String userid, String terminalid) {
		super("search");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
	}

	@Override
	public int getType() {
		return 1049;
	}

	@Override
	protected void serialize() {
		// Produces three quoted pairs in the order userkey, userid, terminalid, with no braces
		// around them.
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("userid").append("\":\"").append(userid).append("\",\"").
		append("terminalid").append("\":\"").append(terminalid).append("\"");
	}

}
