package com.selravan.kids.extra.net;

//querywatcherlist
//"result":[{"isowner":1,"phone":{"phonename":"XXX","phonenumber":"XXX"}}]

public class QueryWatcherListResult {

	public int isowner; //是否是主账号：1：主账号，0：次账号
	/**
	 * Name and number of the watcher, nested as in the reply.
	 */
	public Phone phone;

	public static class Phone {
		public String phonename;
		public String phonenumber;
	}
}
