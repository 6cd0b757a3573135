package com.selravan.kids.extra.net;

//删除关注人
//kicktermimaluser

public class KickTermimalUserParams extends Params {

	private String phonenumber;
	private String userkey;
	private String userid;
	private String terminalid;

	public KickTermimalUserParams(String phonenumber, String userkey, String userid, String terminalid) {
		super("kicktermimaluser");
		this.phonenumber = phonenumber;
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
	}

	@Override
	public int getType() {
		return 1051;
	}

	@Override
	protected void serialize() {
		// phonenumber comes first in the constructor but last in the JSON. Key order does not
		// change meaning for a JSON reader, so either order is valid.
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("userid").append("\":\"").append(userid).append("\",\"").
		append("terminalid").append("\":\"").append(terminalid).append("\",\"").
		append("phonenumber").append("\":\"").append(phonenumber).append("\"");
	}

}
