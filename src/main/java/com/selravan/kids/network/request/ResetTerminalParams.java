/*
 * Payload for the "reset" command; its three strings are serialised alongside cmd.
 */
package com.selravan.kids.network.request;

public class ResetTerminalParams extends BasicParams {

	public String userid;
	public String terminalid;
	public String userkey;

	/**
	 * The argument order is userkey, userid, terminalid, which differs from the field order.
	 */
	public ResetTerminalParams(String userkey, String userid, String terminalid) {
		super("reset");
		this.userid = userid;
		this.terminalid = terminalid;
		this.userkey = userkey;
	}

}
