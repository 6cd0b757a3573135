package com.selravan.kids.extra.net;

//未读微聊消息
//querychatmsg

public class QueryChatMsgParams extends Params {

	private String userid;
	private String userkey;
	private String terminalid;

	public QueryChatMsgParams(String userid, String userkey, String terminalid) {
		super("querychatmsg");
		this.userid = userid;
		this.userkey = userkey;
		this.terminalid = terminalid;
	}

	@Override
	public int getType() {
		return 1066;
	}

	@Override
	protected void serialize() {
		// Asks for unread chat items of one watch. The constructor takes userid before userkey,
		// while the JSON puts userkey first.
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("userid").append("\":\"").append(userid).append("\",\"").
		append("terminalid").append("\":\"").append(terminalid).append("\"");
	}

}
