/*
 * Builds the deleteownerlog request from userkey, userid and a logid, written as three quoted
 * pairs. getType returns 1045.
 */
package com.selravan.kids.extra.net;

//deleteownerlog

public class DeleteOwnerLogParams extends Params {
    private String userkey;
    private String userid;
    private String logid;

    public DeleteOwnerLogParams(String userkey, String userid,String logid) {
        super("deleteownerlog");
        this.userkey = userkey;
        this.userid = userid;
        this.logid=logid;
    }


    @Override
    public int getType() {
        return 1045;
    }


    @Override
    protected void serialize() {
        // Unlike most requests here, no terminalid is sent; logid is the only value beyond the
        // account pair.
        builder.append("\"").append("userkey").append("\":\"").append(userkey)
                .append("\",\"").append("userid").append("\":\"")
                .append(userid).append("\",\"").append("logid")
                .append("\":\"").append(logid).append("\"");
    }

}
