package com.selravan.kids.extra.net;

import java.util.List;

//querychatmsg
//"result":{"terminalid":"XXX","voice":[{"msgid":"XXX","time":"XXX","category":0}],"img":[{"msgid":"XXX","time":"XXX"}]}

public class QueryChatMsgResult {

	public String terminalid;
	public List<Voice> voice; //语音
	public List<Img> img; //图片

	public static class Voice {
		public String msgid;
		public String time;
		/**
		 * Only voice items carry category; image items have just msgid and time.
		 */
		public int category;
	}

	public static class Img {
		public String msgid;
		public String time;
	}
}
