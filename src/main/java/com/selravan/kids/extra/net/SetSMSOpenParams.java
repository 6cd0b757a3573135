/*
 * Builds the setsmsopen request body from a user key, a terminal id and an integer flag.
 */
package com.selravan.kids.extra.net;

public class SetSMSOpenParams extends Params {

	private String userkey;
	private String terminalid;
	private int smsopen;
	
	public SetSMSOpenParams(String userkey, String terminalid,int smsopen) {
		super("setsmsopen");
		this.userkey = userkey;
		this.terminalid = terminalid;
		this.smsopen = smsopen;
	}

	@Override
	public int getType() {
		return 1053;
	}

	@Override
	protected void serialize() {
		// smsopen is the only unquoted value, so a flag of 1 yields "smsopen":1 at the end of the
		// body.
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("terminalid").append("\":\"").append(terminalid).append("\",\"")
		.append("smsopen").append("\":").append(smsopen);
	}

}
