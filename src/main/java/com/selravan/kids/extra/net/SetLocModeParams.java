/*
 * Builds the setworkmode request body from three ids and a mode string.
 */
package com.selravan.kids.extra.net;

public class SetLocModeParams extends Params {

	private String userkey;
	private String userid;
	private String terminalid;
	/**
	 * This value is sent quoted under the key workmode, so the mode goes out as text even when it
	 * holds digits.
	 */
	private String mWatchLocationMode;
	
	public SetLocModeParams(String userkey, String userid,
			String terminalid, String mWatchLocationMode) {
		super("setworkmode");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.mWatchLocationMode = mWatchLocationMode;
	}

	@Override
	public int getType() {
		return 1072;
	}

	@Override
	protected void serialize() {
		// The keys go out in the order userkey, userid, terminalid, workmode.
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("userid").append("\":\"").append(userid).append("\",\"").
		append("terminalid").append("\":\"").append(terminalid).append("\",\"").
		append("workmode").append("\":\"").append(mWatchLocationMode).append("\"");
	}

}
