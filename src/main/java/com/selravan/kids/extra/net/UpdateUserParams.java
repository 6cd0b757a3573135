package com.selravan.kids.extra.net;

//修改密码
//updateuser

public class UpdateUserParams extends Params {

	private String userkey;
	private String userid;
	private String username;
	private String oldpwd;
	private String newpwd;

	public UpdateUserParams(String userkey, String userid, String username, String oldpwd, String newpwd) {
		super("updateuser");
		this.userkey = userkey;
		this.userid = userid;
		this.username = username;
		this.oldpwd = oldpwd;
		this.newpwd = newpwd;
	}

	@Override
	public int getType() {
		return 1003;
	}

	@Override
	protected void serialize() {
		// This writes the pairs only, with no braces. Both passwords go through string(), while
		// username and the ids are appended as they are.
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("userid").append("\":\"").append(userid).append("\",\"").
		append("username").append("\":\"").append(username).append("\",\"").
		append("oldpwd").append("\":\"").append(string(oldpwd)).append("\",\"").
		append("newpwd").append("\":\"").append(string(newpwd)).append("\"");
	}

}
