package com.selravan.kids.extra.net;

//querywhitelist
//"result":[{"phoneid":"XXX","phone":{"phonename":"XXX","phonenumber":"XXX"}}]

public class QueryWhiteListResult {

	/**
	 * phoneid identifies the entry; phone holds the shown name and number.
	 */
	public String phoneid; //白名单id
	public Phone phone;

	public static class Phone {
		public String phonename;
		public String phonenumber;
	}
}
