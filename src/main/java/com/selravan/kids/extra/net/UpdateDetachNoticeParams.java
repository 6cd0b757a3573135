package com.selravan.kids.extra.net;

//修改脱落提醒
//updatedetachnotice

public class UpdateDetachNoticeParams extends Params {

	private String userkey;
	private String userid;
	private String terminalid;
	private String begintime;
	private String endtime;
	private int isopen;
	/**
	 * Same bit layout as QueryDetachNoticeResult.week: Sunday is 1 up to Saturday 64, so 127 means
	 * every day.
	 */
	private int week;
	private String detachnoticeid;

	public UpdateDetachNoticeParams(String userkey, String userid, String terminalid, String begintime, String endtime, int isopen, int week, String detachnoticeid) {
		super("updatedetachnotice");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.begintime = begintime;
		this.endtime = endtime;
		this.isopen = isopen;
		this.week = week;
		this.detachnoticeid = detachnoticeid;
	}

	@Override
	public int getType() {
		return 1075;
	}

	@Override
	protected void serialize() {
		// detachnoticeid names the period to change. isopen and week go as bare numbers, e.g.
		// "isopen":1,"week":62 for weekdays.
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("userid").append("\":\"").append(userid).append("\",\"").
		append("terminalid").append("\":\"").append(terminalid).append("\",\"").
		append("detachnoticeid").append("\":\"").append(detachnoticeid).append("\",\"").
		append("begintime").append("\":\"").append(begintime).append("\",\"").
		append("endtime").append("\":\"").append(endtime).append("\",\"").
		append("isopen").append("\":").append(isopen).append(",\"").
		append("week").append("\":").append(week);
	}

}
