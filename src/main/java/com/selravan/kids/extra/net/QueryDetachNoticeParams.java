package com.selravan.kids.extra.net;

//脱落提醒列表
//querydetachnotice

public class QueryDetachNoticeParams extends Params {

	private String userid;
	private String userkey;
	private String terminalid;

	public QueryDetachNoticeParams(String userid, String userkey, String terminalid) {
		super("querydetachnotice");
		this.userid = userid;
		this.userkey = userkey;
		this.terminalid = terminalid;
	}

	@Override
	public int getType() {
		return 1074;
	}

	@Override
	protected void serialize() {
		// Same three fields as QueryChatMsgParams. The reply lists the detach-alert periods of
		// this watch.
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("userid").append("\":\"").append(userid).append("\",\"").
		append("terminalid").append("\":\"").append(terminalid).append("\"");
	}

}
