package com.selravan.kids.extra.net;

//修改关注人关系
//updateuserterminalinfo2

public class UpdateUserTerminalInfo2Params extends Params {

	private String userkey;
	private String terminalid;
	private String phonenumber;
	private String relation;

	public UpdateUserTerminalInfo2Params(String userkey, String terminalid, String phonenumber, String relation) {
		super("updateuserterminalinfo2");
		this.userkey = userkey;
		this.terminalid = terminalid;
		this.phonenumber = phonenumber;
		this.relation = relation;
	}

	@Override
	public int getType() {
		return 1063;
	}

	/**
	 * These getters return the constructor values, since no field is reassigned after
	 * construction.
	 */
	public String getTerminalid() {
		return terminalid;
	}

	public String getRelation() {
		return relation;
	}

	@Override
	protected void serialize() {
		// This writes the pairs only, with no braces. Only relation goes through string().
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("terminalid").append("\":\"").append(terminalid).append("\",\"").
		append("phonenumber").append("\":\"").append(phonenumber).append("\",\"").
		append("relation").append("\":\"").append(string(relation)).append("\"");
	}

}
