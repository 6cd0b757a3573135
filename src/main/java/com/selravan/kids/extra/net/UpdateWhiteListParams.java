package com.selravan.kids.extra.net;

//修改白名单
//updatewhitelist

public class UpdateWhiteListParams extends Params {

	private String userkey;
	private String userid;
	private String terminalid;
	private String phonenumber;
	private String phonename;
	private String phoneid;

	public UpdateWhiteListParams(String userkey, String userid, String terminalid, String phonenumber, String phonename, String phoneid) {
		super("updatewhitelist");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.phonenumber = phonenumber;
		this.phonename = phonename;
		this.phoneid = phoneid;
	}

	@Override
	public int getType() {
		return 1023;
	}

	@Override
	protected void serialize() {
		// This writes the pairs only, with no outer braces. channel takes accountSystem, which is
		// not a constructor argument. phonename and phonenumber sit inside a nested phone object,
		// which the final brace closes.
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("userid").append("\":\"").append(userid).append("\",\"").
		append("channel").append("\":\"").append(accountSystem).append("\",\"").
		append("terminalid").append("\":\"").append(terminalid).append("\",\"").
		append("phoneid").append("\":\"").append(phoneid).append("\",\"").
		append("phone").append("\":{\"").
		append("phonename").append("\":\"").append(string(phonename)).append("\",\"").
		append("phonenumber").append("\":\"").append(phonenumber).append("\"}");
	}

}
