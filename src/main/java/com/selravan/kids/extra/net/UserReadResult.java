package com.selravan.kids.extra.net;

import java.util.List;

//userread
//"result":{"terminalid":"XXX","authphone":[{"imei":"XXX","time":"XXX","logid":"XXX","phone":"XXX"}],
//		"ownerchange":[{"imei":"XXX","time":"XXX"}],"kickuser":[{"imei":"XXX","time":"XXX"}]}

public class UserReadResult {

	/**
	 * The field names mirror the keys of the sample result above.
	 */
	public String terminalid;
	public List<AuthPhone> authphone; //关注申请
	public List<OwnerChange> ownerchange; //主账号变更
	public List<KickUser> kickuser; //被移出关注

	public static class AuthPhone {
		public String imei;
		public String time;
		public String logid;
		public String phone;
	}

	public static class OwnerChange {
		public String imei;
		public String time;
	}

	/**
	 * This also holds terminalid, although the sample above shows only imei and time for kickuser.
	 */
	public static class KickUser {
		public String terminalid;
		public String imei;
		public String time;
	}
}
