package com.selravan.kids.extra.net;

//queryfencingrelation
//"result":[{"terminalId":"XXX"}]

public class QueryFencingRelationResult {
	public String terminalId; //使用该电子围栏的终端id
}
