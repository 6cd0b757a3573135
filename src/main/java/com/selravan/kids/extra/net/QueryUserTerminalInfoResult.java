package com.selravan.kids.extra.net;

//queryuserterminainfolist
//"result":[{"name":"XXX","relation":"XXX","mobile":"XXX","birthday":"XXX","grade":"XXX","expire":"XXX","gender":1,"height":120,"weight":25}]

public class QueryUserTerminalInfoResult {
	public String name; //宝贝昵称
	public String relation; //与宝贝的关系
	public String mobile; //手表号码
	/**
	 * birthday and expire are kept as text, and no format is enforced here.
	 */
	public String birthday;
	public String grade; //年级
	public String expire; //服务到期时间
	public int gender; //1：男，2：女
	public int height; //身高cm
	public int weight; //体重kg
}
