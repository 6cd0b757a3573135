/*
 * Builds the querystephourlist request body with the same four fields, in the same order, as the
 * day-list request, but it reports a different type code.
 */
package com.selravan.kids.extra.net;

public class QueryStepHourListParams extends Params {

	private String userkey;
	private String terminalid;
	private String begintime;
	private String endtime;
	
	public QueryStepHourListParams(String userkey, String terminalid, String begintime,
			String endtime) {
		super("querystephourlist");
		this.userkey = userkey;
		this.terminalid = terminalid;
		this.begintime = begintime;
		this.endtime = endtime;
	}

	@Override
	public int getType() {
		return 1055;
	}

	@Override
	protected void serialize() {
		// The begin and end times are appended verbatim, so the format the server receives is
		// whatever format the caller passes in.
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("terminalid").append("\":\"").append(terminalid).append("\",\"").
		append("begintime").append("\":\"").append(begintime).append("\",\"").
		append("endtime").append("\":\"").append(endtime).append("\"");
	}

}
