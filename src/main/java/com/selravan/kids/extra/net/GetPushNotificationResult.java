package com.selravan.kids.extra.net;

//getpushnotification
//"result":{"terminallist":[{"terminalid":"XXX","usercount":0,"terminalcount":0,"chatcount":0,"imgcount":0}]}

public class GetPushNotificationResult {

	/**
	 * One entry per watch, matched by terminalid. Each count holds one kind of message.
	 */
	public MessageCount[] terminallist;

	public static class MessageCount {
		public String terminalid;
		public int usercount; //用户类消息数
		public int terminalcount; //终端类消息数
		public int chatcount; //语音消息数
		public int imgcount; //图片消息数
	}
}
