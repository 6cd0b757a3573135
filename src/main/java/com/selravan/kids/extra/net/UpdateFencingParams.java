package com.selravan.kids.extra.net;

//修改电子围栏
//updatefencing

public class UpdateFencingParams extends Params {

	private String userkey;
	private String terminalid;
	private String fencingdesc;
	private String fencingname;
	private int fencingtype;
	private int notice;
	private String fencingid;
	private int maptype;

	/**
	 * The int arguments are written as bare JSON numbers and the string arguments between quotes.
	 */
	public UpdateFencingParams(String userkey, String terminalid, String fencingdesc, String fencingname, int fencingtype, int notice, String fencingid, int maptype) {
		super("updatefencing");
		this.userkey = userkey;
		this.terminalid = terminalid;
		this.fencingdesc = fencingdesc;
		this.fencingname = fencingname;
		this.fencingtype = fencingtype;
		this.notice = notice;
		this.fencingid = fencingid;
		this.maptype = maptype;
	}

	@Override
	public int getType() {
		return 1052;
	}

	@Override
	protected void serialize() {
		// This appends only the key/value pairs, with no braces, in an order that differs from the
		// constructor's. A null string is appended as the text null. Only fencingname goes through
		// string().
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("terminalid").append("\":\"").append(terminalid).append("\",\"").
		append("fencingid").append("\":\"").append(fencingid).append("\",\"").
		append("fencingdesc").append("\":\"").append(fencingdesc).append("\",\"").
		append("fencingname").append("\":\"").append(string(fencingname)).append("\",\"").
		append("fencingtype").append("\":").append(fencingtype).append(",\"").
		append("maptype").append("\":").append(maptype).append(",\"").
		append("notice").append("\":").append(notice);
	}

}
