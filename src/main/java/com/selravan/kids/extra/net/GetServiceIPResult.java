package com.selravan.kids.extra.net;

//getserviceip, parsed whole
//{"code":0,"desc":"","result":{"ip":"XXX","port":11645}}

public class GetServiceIPResult extends Result {

	/**
	 * This maps the whole envelope, so code and desc come from Result.
	 */
	public ServiceAddress result;

	public static class ServiceAddress {
		public String ip; //服务器地址
		public int port; //服务器端口
	}
}
