package com.selravan.kids.extra.net;

import java.util.List;

//getuserterminallist
//"result":{"terminaluserlist":["XXX","XXX"]}

public class GetUserTerminalListResult {
	/**
	 * This describes only the value under "result"; the envelope is not mapped here.
	 */
	public List<String> terminaluserlist; //关注该手表的其他用户
}
