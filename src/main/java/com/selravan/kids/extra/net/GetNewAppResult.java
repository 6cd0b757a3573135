package com.selravan.kids.extra.net;

//getnewapp
//"result":{"url":"XXX","ver":"XXX","size":"XXX","time":"XXX","content":"XXX"}

public class GetNewAppResult {
	/**
	 * Every field is text, size included, as the reply sends them.
	 */
	public String url; //安装包地址，为空表示没有新版本
	public String ver; //版本号
	public String size; //安装包字节数
	public String time; //发布时间
	public String content; //更新说明
}
