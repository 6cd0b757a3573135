/*
 * Builds the savefencing request body from two ids, a description, a name and three integer
 * settings, which serialize writes as one flat list of pairs.
 */
package com.selravan.kids.extra.net;

public class SaveFencingParams extends Params {

	private String userkey;
	private String terminalid;
	private String fencingdesc;
	private String fencingname;
	private int fencingtype;
	private int notice;
	private int maptype;
	
	public SaveFencingParams(String userkey, String terminalid,
			String fencingdesc, String fencingname, int fencingtype,
			int notice, int maptype) {
		super("savefencing");
		this.userkey = userkey;
		this.terminalid = terminalid;
		this.fencingdesc = fencingdesc;
		this.fencingname = fencingname;
		this.fencingtype = fencingtype;
		this.notice = notice;
		this.maptype = maptype;
	}

	@Override
	public int getType() {
		return 1011;
	}

	@Override
	protected void serialize() {
		// Strings are quoted and the three ints are bare. Only fencingname uses the string helper,
		// and maptype is written before notice even though the constructor takes notice first.
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("terminalid").append("\":\"").append(terminalid).append("\",\"").
		append("fencingdesc").append("\":\"").append(fencingdesc).append("\",\"").
		append("fencingname").append("\":\"").append(string(fencingname)).append("\",\"").
		append("fencingtype").append("\":").append(fencingtype).append(",\"").
		append("maptype").append("\":").append(maptype).append(",\"").
		append("notice").append("\":").append(notice);
	}

}
