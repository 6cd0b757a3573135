package com.selravan.kids.extra.net;

//修改上课禁用
//updatesilence

public class UpdateSilenceParams extends Params {

	private String userkey;
	private String userid;
	private String terminalid;
	private String begintime;
	private String endtime;
	private int isopen;
	private int week;
	private String silenceid;

	/**
	 * begintime and endtime are sent exactly as passed. isopen and week go out as numbers.
	 */
	public UpdateSilenceParams(String userkey, String userid, String terminalid, String begintime, String endtime, int isopen, int week, String silenceid) {
		super("updatesilence");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.begintime = begintime;
		this.endtime = endtime;
		this.isopen = isopen;
		this.week = week;
		this.silenceid = silenceid;
	}

	@Override
	public int getType() {
		return 1027;
	}

	@Override
	protected void serialize() {
		// This writes the pairs only, with no braces. silenceid comes before the times, although
		// it is the last constructor argument. Only the string fields are quoted.
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("userid").append("\":\"").append(userid).append("\",\"").
		append("terminalid").append("\":\"").append(terminalid).append("\",\"").
		append("silenceid").append("\":\"").append(silenceid).append("\",\"").
		append("begintime").append("\":\"").append(begintime).append("\",\"").
		append("endtime").append("\":\"").append(endtime).append("\",\"").
		append("isopen").append("\":").append(isopen).append(",\"").
		append("week").append("\":").append(week);
	}

}
