package com.selravan.kids.extra.net;

//登录
//login

public class LoginParams extends Params {

	private String username;
	private String userpwd;

	public LoginParams(String username, String userpwd) {
		super("login");
		this.username = username;
		this.userpwd = userpwd;
	}

	@Override
	public int getType() {
		return 1002;
	}

	@Override
	protected void serialize() {
		// Only userpwd passes through string(), so quotes or backslashes in it stay inside its
		// JSON string. A null password becomes "".
		this.builder.append("\"").
		append("username").append("\":\"").append(username).append("\",\"").
		append("userpwd").append("\":\"").append(string(userpwd)).append("\"");
	}

}
