package com.selravan.kids.extra.net;

//setmonitor
//"result":{"state":0}

public class SetMonitorResult {
	/**
	 * Any nonzero value, not just 1, means the watch is off.
	 */
	public int state; //0：可以回拨，其它：手表关机
}
