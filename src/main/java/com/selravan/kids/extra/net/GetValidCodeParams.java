package com.selravan.kids.extra.net;

//获取注册验证码
//getvalidcode

public class GetValidCodeParams extends Params {

	private String username;

	public GetValidCodeParams(String username) {
		super("getvalidcode");
		this.username = username;
	}

	@Override
	public int getType() {
		return 1000;
	}

	@Override
	protected void serialize() {
		// A null username is sent as the four-letter text null inside quotes.
		this.builder.append("\"").
		append("username").append("\":\"").append(username).append("\"");
	}

}
