/*
 * Common reply fields; code stays -1 when the reply JSON has no code.
 */
package com.selravan.kids.network.response;

public class BasicResult {
	public int code = -1;
	public String desc;
}
