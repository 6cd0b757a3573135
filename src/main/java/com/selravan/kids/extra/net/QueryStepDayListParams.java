/*
 * Builds the querystepdaylist request body: serialize writes the four strings taken by the
 * constructor as quoted JSON-style pairs, in the order userkey, terminalid, begintime, endtime.
 */
package com.selravan.kids.extra.net;

public class QueryStepDayListParams extends Params {

	private String userkey;
	private String terminalid;
	private String begintime;
	private String endtime;
	
	public QueryStepDayListParams(String userkey, String terminalid, String begintime,
			String endtime) {
		super("querystepdaylist");
		this.userkey = userkey;
		this.terminalid = terminalid;
		this.begintime = begintime;
		this.endtime = endtime;
	}

	@Override
	public int getType() {
		return 1056;
	}

	@Override
	protected void serialize() {
		// Every value is quoted as given, so a null field appends the text null between the
		// quotes.
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("terminalid").append("\":\"").append(terminalid).append("\",\"").
		append("begintime").append("\":\"").append(begintime).append("\",\"").
		append("endtime").append("\":\"").append(endtime).append("\"");
	}

}
