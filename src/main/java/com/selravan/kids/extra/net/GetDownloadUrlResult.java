package com.selravan.kids.extra.net;

//getdownloadurl, parsed whole
//{"code":0,"desc":"","result":{"url":"XXX"}}

public class GetDownloadUrlResult extends Result {

	public DownloadUrl result;

	/**
	 * Static, so it can be created without a GetDownloadUrlResult instance.
	 */
	public static class DownloadUrl {
		public String url; //下载地址
	}
}
