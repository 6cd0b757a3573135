package com.selravan.kids.extra.net;

//addterminal
//{"protocol":"appapi","apicmd":"addterminal","status":0,"message":"","result":{"userterminalid":"XXX","terminalid":"XXX","confirmstate":1,
//		"isOwner":0,"ownerphone":"XXX"}}

	public class AddedTerminal{
		public String userterminalid;  //用户与终端关系
		public String terminalid;//终端id
		public int confirmstate ;//对于主账号0：未确认，1：已确认 对于次账号0：未确认，1：已确认
		public int isOwner; //是否是主账号：1：主账号，0：次账号
		public String ownerphone;//主账号号码
	}
