/*
 * Builds the queryuserterminainfolist request body, sending several terminal ids as one
 * comma-joined string under a single key.
 */
package com.selravan.kids.extra.net;

public class QueryUserTerminalInfoParams extends Params {

	private String userkey;
	private String[] userterminalids;
	
	public QueryUserTerminalInfoParams(String userkey,
			String[] userterminalids) {
		super("queryuserterminainfolist");
		this.userkey = userkey;
		this.userterminalids = userterminalids;
	}
	


	@Override
	public int getType() {
		return 1036;
	}



	@Override
	protected void serialize() {
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("userterminalid").append("\":\"");
		// Ids {"a","b"} append a,b, here, and the deletion below trims that to a,b; a null array
		// makes this for-each throw NullPointerException.
		for(String utid:userterminalids){
			this.builder.append(utid).append(",");
		}
		// drop the trailing comma
		this.builder.deleteCharAt(this.builder.length()-1);
		this.builder.append("\"");
	}

}
