/*
 * Builds the savefamily request body: three ids followed by a family array, in which each
 * PhoneEntry becomes an object holding a position index, a name and a number.
 */
package com.selravan.kids.extra.net;

import com.selravan.kids.extra.swipelistview.PhoneEntry;

public class SaveFamilyParams extends Params {

	private String userkey;
	private String userid;
	private String terminalid;
	private PhoneEntry[] family;
	
	public SaveFamilyParams(String userkey, String userid,
			String terminalid, PhoneEntry[] family) {
		super("savefamily");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.family = family;
	}

	@Override
	public int getType() {
		return 1016;
	}

	@Override
	protected void serialize() {
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("userid").append("\":\"").append(userid).append("\",\"").
		append("terminalid").append("\":\"").append(terminalid).append("\",\"").
		append("family\":[");
		// Indexes start at 1 and follow array order, so a two-entry array yields idx 1 and then
		// idx 2.
		int idx = 1;
		for (PhoneEntry e : family) {
			this.builder.append("{\"").
			append("idx").append("\":").append(idx).append(",\"").
			append("phonename").append("\":\"").append(string(e.name)).append("\",\"").
			append("phonenumber").append("\":\"").append(e.number).append("\"},");
			idx++;
		}
		// Removes the comma after the last entry. An empty array has no comma to remove.
		if (family.length > 0) {
			this.builder.deleteCharAt(this.builder.length()-1);
		}
		this.builder.append("]");
	}

}
