package com.selravan.kids.extra.net;

//轨迹回放
//locus

public class LocusParams extends Params {

	private String userkey;
	private String terminalid;
	private String begintime;
	private String endtime;
	private int locusspeed;

	public LocusParams(String userkey, String terminalid, String begintime, String endtime, int locusspeed) {
		super("locus");
		this.userkey = userkey;
		this.terminalid = terminalid;
		this.begintime = begintime;
		this.endtime = endtime;
		this.locusspeed = locusspeed;
	}

	@Override
	public int getType() {
		return 1009;
	}

	@Override
	protected void serialize() {
		// begintime and endtime are quoted strings in whatever form the caller passes. locusspeed
		// is written as a bare number, e.g. "locusspeed":2.
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("terminalid").append("\":\"").append(terminalid).append("\",\"").
		append("begintime").append("\":\"").append(begintime).append("\",\"").
		append("endtime").append("\":\"").append(endtime).append("\",\"").
		append("locusspeed").append("\":").append(locusspeed);
	}

}
