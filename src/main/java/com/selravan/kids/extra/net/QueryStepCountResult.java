package com.selravan.kids.extra.net;

//querystepcount
//"result":{"stepcount":1000}

public class QueryStepCountResult {
	/**
	 * A single total for today, not a list.
	 */
	public int stepcount; //今天的步数
}
