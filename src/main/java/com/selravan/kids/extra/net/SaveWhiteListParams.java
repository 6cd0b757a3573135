/*
 * Builds the savewhitelist request body, which nests one name and one number under a phone object
 * placed after the ids and the channel.
 */
package com.selravan.kids.extra.net;

public class SaveWhiteListParams extends Params {

	private String userkey;
	private String userid;
	private String terminalid;
	private String phonename;
	private String phonenumber;
	
	/**
	 * The constructor takes phonenumber before phonename, the reverse of the field order, so
	 * callers must pass the number first.
	 */
	public SaveWhiteListParams(String userkey, String userid,
			String terminalid, String phonenumber, String phonename) {
		super("savewhitelist");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.phonename = phonename;
		this.phonenumber = phonenumber;
	}

	@Override
	public int getType() {
		return 1022;
	}

	@Override
	protected void serialize() {
		// Channel comes from the inherited accountSystem, and the output ends with
		// "phone":{"phonename":"...","phonenumber":"..."}, closed by its own brace.
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("userid").append("\":\"").append(userid).append("\",\"").
		append("channel").append("\":\"").append(accountSystem).append("\",\"").
		append("terminalid").append("\":\"").append(terminalid).append("\",\"").
		append("phone").append("\":{\"").
		append("phonename").append("\":\"").append(string(phonename)).append("\",\"").
		append("phonenumber").append("\":\"").append(phonenumber).append("\"}");
	}

}
