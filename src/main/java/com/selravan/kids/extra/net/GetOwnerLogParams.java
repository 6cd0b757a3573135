/*
 * Builds the getownerlog request from userkey, userid and terminalid, and reports type 1043.
 * serialize appends the three values as quoted pairs in that order.
 */
package com.selravan.kids.extra.net;

//getownerlog

public class GetOwnerLogParams extends Params {

    private String userkey;
    private String userid;
    private String terminalid;

    /**
     * Sends the same account pair as deleteownerlog, but names a terminal instead of a logid.
     */
    public GetOwnerLogParams(String userkey, String userid,
                             String terminalid) {
        super("getownerlog");
        this.userkey = userkey;
        this.userid = userid;
        this.terminalid = terminalid;
    }


    @Override
    public int getType() {
        return 1043;
    }


    @Override
    protected void serialize() {
        builder.append("\"").append("userkey").append("\":\"").append(userkey)
                .append("\",\"").append("userid").append("\":\"")
                .append(userid).append("\",\"").append("terminalid")
                .append("\":\"").append(terminalid).append("\"");
    }

}
