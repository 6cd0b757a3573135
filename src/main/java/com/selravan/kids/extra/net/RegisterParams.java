/*
 * Builds the register request body, either from constructor arguments or by filling an empty
 * instance through the setters before serialize runs; the getters return the same three values.
 */
package com.selravan.kids.extra.net;

public class RegisterParams extends Params {

	private String username;
	private String userpwd;
	private String validcode;
	
	public RegisterParams(String username, String userpwd,
			String validcode) {
		super("register");
		this.username = username;
		this.userpwd = userpwd;
		this.validcode = validcode;
	}
	
	/**
	 * Leaves all three fields null, so set them before serializing, or each is written as the text
	 * null.
	 */
	public RegisterParams(){
		super("register");
	}

	@Override
	public int getType() {
		return 1001;
	}

	public String getUsername() {
		return username;
	}

	public String getUserpwd() {
		return userpwd;
	}

	public String getValidcode() {
		return validcode;
	}

	@Override
	protected void serialize() {
		// Only the password goes through the inherited string helper; the username and code are
		// appended raw, channel comes from the inherited accountSystem, and country is always the
		// literal 86.
		this.builder.append("\"").
		append("username").append("\":\"").append(username).append("\",\"").
		append("userpwd").append("\":\"").append(string(userpwd)).append("\",\"").
		append("channel").append("\":\"").append(accountSystem).append("\",\"").
		append("country").append("\":\"").append("86").append("\",\"").
		append("validcode").append("\":\"").append(validcode).append("\"");
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUserpwd(String userpwd) {
		this.userpwd = userpwd;
	}

	public void setValidcode(String validcode) {
		this.validcode = validcode;
	}
	
	
}
