package com.selravan.kids.extra.net;

//修改好友关系
//updatefriend

public class UpdateFriendParams extends Params {

	private String userid;
	private String userkey;
	private String terminalid;
	private String imei;
	private String friendid;
	private String relation;

	public UpdateFriendParams(String userid, String userkey, String terminalid, String imei, String friendid, String relation) {
		super("updatefriend");
		this.userid = userid;
		this.userkey = userkey;
		this.terminalid = terminalid;
		this.imei = imei;
		this.friendid = friendid;
		this.relation = relation;
	}

	@Override
	public int getType() {
		return 1069;
	}

	@Override
	protected void serialize() {
		// This writes the key/value pairs only, with no braces. Only relation goes through
		// string(). The output ends on the closing quote of terminalid, with no trailing comma.
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("userid").append("\":\"").append(userid).append("\",\"").
		append("imei").append("\":\"").append(imei).append("\",\"").
		append("friendid").append("\":\"").append(friendid).append("\",\"").
		append("relation").append("\":\"").append(string(relation)).append("\",\"").
		append("terminalid").append("\":\"").append(terminalid).append("\"");
	}

}
