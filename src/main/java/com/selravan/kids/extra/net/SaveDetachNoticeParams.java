/*
 * Builds the savedetachnotice request body. The time window, the open flag and the week value sit
 * in public fields, so callers can change them after construction, and serialize writes whatever
 * values they hold when it runs.
 */
package com.selravan.kids.extra.net;

public class SaveDetachNoticeParams extends Params {

	private String userkey;
	private String userid;
	private String terminalid;
	public String beginTime;
	public String endTime;
	public int isOpen;
	public int week;
	
	public SaveDetachNoticeParams(String userkey, String userid,
			String terminalid, String beginTime, String endTime, int isOpen, int week) {
		super("savedetachnotice");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.beginTime = beginTime;
		this.endTime = endTime;
		this.isOpen = isOpen;
		this.week = week;
	}

	@Override
	public int getType() {
		return 1073;
	}

	@Override
	protected void serialize() {
		// The camel-case fields go out under the lowercase keys begintime and endtime, while
		// isopen and week are written as bare numbers, for example "isopen":1,"week":3.
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("userid").append("\":\"").append(userid).append("\",\"").
		append("terminalid").append("\":\"").append(terminalid).append("\",\"").
		append("begintime").append("\":\"").append(beginTime).append("\",\"").
		append("endtime").append("\":\"").append(endTime).append("\",\"").
		append("isopen").append("\":").append(isOpen).append(",\"")
		.append("week").append("\":").append(week);
	}

}
