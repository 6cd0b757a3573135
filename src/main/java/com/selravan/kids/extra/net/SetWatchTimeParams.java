/*
 * Stores three ids and a date-time string and passes setdatetime to BasicParams; unlike its
 * siblings, it extends BasicParams and defines no getType or serialize.
 */
package com.selravan.kids.extra.net;

import com.selravan.kids.network.request.BasicParams;

public class SetWatchTimeParams extends BasicParams{

	private String userkey;
	private String userid;
	private String terminalid;
	private String datetime;
	
	public SetWatchTimeParams(String userkey, String userid, String terminalid,
			String datetime) {
		super("setdatetime");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.datetime = datetime;
	}
	
}
