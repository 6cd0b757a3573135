package com.selravan.kids.extra.net;

//获取服务器地址
//getserviceip

public class GetServiceIPParams extends Params {

	private String channel;

	public GetServiceIPParams(String channel) {
		super("getserviceip");
		this.channel = channel;
	}

	@Override
	public int getType() {
		return 1065;
	}

	@Override
	protected void serialize() {
		// Gives {"cmd":"getserviceip","channel":"<channel>"}; no login token is sent.
		this.builder.append("\"").
		append("channel").append("\":\"").append(channel).append("\"");
	}

}
