package com.selravan.kids.extra.net;

import java.util.List;

//terminalread
//"result":{"terminalid":"XXX","userterminalname":"XXX","ischager":[{"ischager":true,"time":"XXX"}],
//		"islowbat":[{"islowbat":true,"time":"XXX"}],
//		"pushfencing":[{"time":"XXX","origilat":0,"origilng":0,"fencingid":"XXX","fencingname":"XXX","notice":1,"pushdesc":"XXX"}],
//		"sosmsg":[{"time":"XXX","origilat":0,"origilng":0,"pushdesc":"XXX"}],
//		"isdetached":[{"isdetached":1,"time":"XXX","origilat":0,"origilng":0}]}

public class TerminalReadResult {

	public String terminalid;
	public String userterminalname; //宝贝昵称
	/**
	 * The spelling ischager matches the reply key and must stay as it is.
	 */
	public List<IsChager> ischager; //充电
	public List<IsLowbat> islowbat; //低电量
	public List<PushFencing> pushfencing; //电子围栏
	public List<Sosmsg> sosmsg; //SOS
	public List<IsDetached> isdetached; //脱落

	public static class IsChager {
		public boolean ischager;
		public String time;
	}

	public static class IsLowbat {
		public boolean islowbat;
		public String time;
	}

	public static class PushFencing {
		public String time;
		/**
		 * Same raw coordinate fields as LocationResult, without the Baidu or Google variants.
		 */
		public int origilat;
		public int origilng;
		public String fencingid;
		public String fencingname;
		public int notice;
		public String pushdesc;
	}

	public static class Sosmsg {
		public String time;
		public int origilat;
		public int origilng;
		public String pushdesc;
	}

	public static class IsDetached {
		/**
		 * An int flag, e.g. 1, unlike the boolean ischager and islowbat.
		 */
		public int isdetached;
		public String time;
		public int origilat;
		public int origilng;
	}
}
