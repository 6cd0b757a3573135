package com.selravan.kids.extra.net;

/**
 * Envelope of every reply: {"code":0,"desc":"..","result":..}; NetClient.parseCode reads code.
 */
public class Result {
	/**
	 * Only two replies here extend this class; most types map just the inner result.
	 */
	public int code;
	public String desc;
}
