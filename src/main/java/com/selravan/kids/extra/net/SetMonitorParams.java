/*
 * Builds the setmonitor request body: the three usual ids plus a single phone number, each written
 * as a quoted pair in that order.
 */
package com.selravan.kids.extra.net;

public class SetMonitorParams extends Params {

	private String userkey;
	private String userid;
	private String terminalid;
	private String phonenumber;
	
	public SetMonitorParams(String userkey, String userid, String terminalid,
			String phonenumber) {
		super("setmonitor");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.phonenumber = phonenumber;
	}

	@Override
	public int getType() {
		return 1061;
	}

	@Override
	protected void serialize() {
		// The number is appended as given, without the string helper that other requests use for
		// names.
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("userid").append("\":\"").append(userid).append("\",\"").
		append("terminalid").append("\":\"").append(terminalid).append("\",\"").
		append("phonenumber").append("\":\"").append(phonenumber).append("\"");
	}

}
