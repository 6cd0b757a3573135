/*
 * Builds the synctime request body from a user key, a user id and a terminal id, which serialize
 * writes as three quoted pairs.
 */
package com.selravan.kids.extra.net;

public class SyncTimeParams extends Params {

	private String userkey;
	private String userid;
	private String terminalid;
	
	
	public SyncTimeParams(String userkey, String userid, String terminalid) {
		super("synctime");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
	}

	@Override
	public int getType() {
		return 1062;
	}

	@Override
	protected void serialize() {
		// Unlike the shutdown request, this one has no optional date-time, so the body always
		// holds these three keys.
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("userid").append("\":\"").append(userid).append("\",\"").
		append("terminalid").append("\":\"").append(terminalid).append("\"");
	}

}
