/*
 * Builds the savesilence request body and mirrors the detach-notice request: the time window, open
 * flag and week are held in public fields that serialize reads when it is called.
 */
package com.selravan.kids.extra.net;

public class SaveSilenceParams extends Params {

	private String userkey;
	private String userid;
	private String terminalid;
	public String begintime;
	public String endtime;
	public int isopen;
	public int week;
	
	public SaveSilenceParams(String userkey, String userid, String terminalid,
			String begintime, String endtime, int isopen,int week) {
		super("savesilence");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.begintime = begintime;
		this.endtime = endtime;
		this.isopen = isopen;
		this.week = week;
	}

	@Override
	public int getType() {
		return 1026;
	}

	@Override
	protected void serialize() {
		// The times stay quoted strings while isopen and week are bare numbers, so a call with
		// isopen 0 and week 5 ends with "isopen":0,"week":5.
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("userid").append("\":\"").append(userid).append("\",\"").
		append("terminalid").append("\":\"").append(terminalid).append("\",\"").
		append("begintime").append("\":\"").append(begintime).append("\",\"").
		append("endtime").append("\":\"").append(endtime).append("\",\"").
		append("isopen").append("\":").append(isopen).append(",\"").
		append("week").append("\":").append(week);
	}

}
