package com.selravan.kids.extra.net;

//电子围栏关联的终端
//queryfencingrelation

public class QueryFencingRelationParams extends Params {

	private String userkey;
	private String terminalid;
	private String fencingid;

	public QueryFencingRelationParams(String userkey, String terminalid, String fencingid) {
		super("queryfencingrelation");
		this.userkey = userkey;
		this.terminalid = terminalid;
		this.fencingid = fencingid;
	}

	@Override
	public int getType() {
		return 1013;
	}

	@Override
	protected void serialize() {
		// fencingid selects the fence. The reply names the watches that use it, one terminalId per
		// entry.
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("terminalid").append("\":\"").append(terminalid).append("\",\"").
		append("fencingid").append("\":\"").append(fencingid).append("\"");
	}

}
