/*
 * Builds the savemonitornumber request body: three ids and a monitor array of numbered phone
 * objects, laid out the same way as in the family and sos requests.
 */
package com.selravan.kids.extra.net;

import com.selravan.kids.extra.swipelistview.PhoneEntry;

public class SaveMonitorNumberParams extends Params {

	private String userkey;
	private String userid;
	private String terminalid;
	private PhoneEntry[] monitor;
	
	public SaveMonitorNumberParams(String userkey, String userid,
			String terminalid, PhoneEntry[] monitor) {
		super("savemonitornumber");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.monitor = monitor;
	}

	@Override
	public int getType() {
		return 1020;
	}

	@Override
	protected void serialize() {
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("userid").append("\":\"").append(userid).append("\",\"").
		append("terminalid").append("\":\"").append(terminalid).append("\",\"").
		append("monitor\":[");
		// Entry positions are 1-based, so a two-entry array {x, y} is sent as idx 1 and idx 2.
		int idx = 1;
		for (PhoneEntry e : monitor) {
			this.builder.append("{\"").
			append("idx").append("\":").append(idx).append(",\"").
			append("phonename").append("\":\"").append(string(e.name)).append("\",\"").
			append("phonenumber").append("\":\"").append(e.number).append("\"},");
			idx++;
		}
		// Strips the trailing comma when the monitor array is not empty.
		if (monitor.length > 0) {
			this.builder.deleteCharAt(this.builder.length()-1);
		}
		this.builder.append("]");
	}

}
