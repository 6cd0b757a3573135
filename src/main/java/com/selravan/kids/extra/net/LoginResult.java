package com.selravan.kids.extra.net;

//login
//"result":{"userkey":"XXX","userid":"XXX","products":"2"}

public class LoginResult {
	public String userkey; //登录令牌
	public String userid; //用户id
	/**
	 * This is a string, not a number, so compare it with "1" or "2".
	 */
	public String products; //添加手表的方式：1：IMEI，2：CID
}
