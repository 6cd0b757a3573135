/*
 * Request payload base; SocketRequest serialises its public fields and parses replies into
 * getResponsePojo's type.
 */
package com.selravan.kids.network.request;

import com.selravan.kids.network.response.BasicResult;

import java.lang.reflect.Type;

public class BasicParams {
	public String cmd;// 命令

	public BasicParams(String cmd) {
		super();
		this.cmd = cmd;
	}
	
	/**
	 * Subclasses override this to get a richer reply type; the base type carries only code and
	 * desc.
	 */
	public Type getResponsePojo() {
		return BasicResult.class;
	}
}
