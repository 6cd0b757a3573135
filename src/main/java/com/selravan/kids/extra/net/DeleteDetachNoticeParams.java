/*
 * Builds the deletedetachnotice request, which names one detachnoticeid for a given user and
 * terminal. serialize writes the four values as quoted pairs, and getType returns 1076.
 */
package com.selravan.kids.extra.net;

//deletedetachnotice

public class DeleteDetachNoticeParams extends Params {

    private String userkey;
    private String userid;
    private String terminalid;
    private String detachnoticeid;

    public DeleteDetachNoticeParams(String userkey, String userid, String terminalid, String detachnoticeid) {
        super("deletedetachnotice");
        this.userkey = userkey;
        this.userid = userid;
        this.terminalid = terminalid;
        this.detachnoticeid = detachnoticeid;
    }


    @Override
    public int getType() {
        return 1076;
    }


    @Override
    protected void serialize() {
        // Every value is written between quotes, with commas between pairs and no braces around
        // them. The fragment ends on the closing quote of detachnoticeid.
        builder.append("\"").append("userkey").append("\":\"").append(userkey)
                .append("\",\"").append("userid").append("\":\"").append(userid)
                .append("\",\"").append("terminalid").append("\":\"").append(terminalid)
                .append("\",\"").append("detachnoticeid").append("\":\"").append(detachnoticeid)
                .append("\"");
    }

}
