/*
 * Builds the savesos request body: the user key, user id and terminal id, followed by an sos array
 * holding one object per PhoneEntry.
 */
package com.selravan.kids.extra.net;

import com.selravan.kids.extra.swipelistview.PhoneEntry;

public class SaveSosParams extends Params {

	private String userkey;
	private String userid;
	private String terminalid;
	private PhoneEntry[] sos;
	
	public SaveSosParams(String userkey, String userid,
			String terminalid, PhoneEntry[] sos) {
		super("savesos");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.sos = sos;
	}

	@Override
	public int getType() {
		return 1018;
	}

	@Override
	protected void serialize() {
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("userid").append("\":\"").append(userid).append("\",\"").
		append("terminalid").append("\":\"").append(terminalid).append("\",\"").
		append("sos\":[");
		// The index counts from 1 in array order and does not come from any field of PhoneEntry;
		// three entries get idx 1, 2 and 3.
		int idx = 1;
		for (PhoneEntry e : sos) {
			this.builder.append("{\"").
			append("idx").append("\":").append(idx).append(",\"").
			append("phonename").append("\":\"").append(string(e.name)).append("\",\"").
			append("phonenumber").append("\":\"").append(e.number).append("\"},");
			idx++;
		}
		// Removes the trailing comma after the last entry, if there is one.
		if (sos.length > 0) {
			this.builder.deleteCharAt(this.builder.length()-1);
		}
		this.builder.append("]");
	}

}
