/*
 * Builds the shutdown request body. One constructor leaves datetime null and the other sets it,
 * and serialize chooses its layout from that.
 */
package com.selravan.kids.extra.net;

public class ShutDownParams extends Params {
	
	private String userkey;
	private String userid;
	private String terminalid;
	/**
	 * Stays null unless the four-argument constructor is used.
	 */
	private String datetime;
	public ShutDownParams(String userkey, String userid, String terminalid) {
		super("shutdown");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
	}
	public ShutDownParams(String userkey, String userid, String terminalid,
			String datetime) {
		super("shutdown");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.datetime = datetime;
	}
	@Override
	public int getType() {
		return 1048;
	}
	@Override
	protected void serialize() {
		// A null datetime sends only the three ids; otherwise datetime is inserted between userid
		// and terminalid, as in "userid":"u","datetime":"d","terminalid":"t".
		if(datetime == null){
			this.builder.append("\"").
			append("userkey").append("\":\"").append(userkey).append("\",\"").
			append("userid").append("\":\"").append(userid).append("\",\"").
			append("terminalid").append("\":\"").append(terminalid).append("\"");
		}else{
			this.builder.append("\"").
			append("userkey").append("\":\"").append(userkey).append("\",\"").
			append("userid").append("\":\"").append(userid).append("\",\"").
			append("datetime").append("\":\"").append(datetime).append("\",\"").
			append("terminalid").append("\":\"").append(terminalid).append("\"");
		}
	}
	
}
