/*
 * Builds the deletewhitelist request, which names one phoneid on a terminal for the given account.
 * serialize appends four quoted pairs to the inherited builder, and getType returns 1024.
 */
package com.selravan.kids.extra.net;

//deletewhitelist

public class DeleteWhiteListParams extends Params {

    private String userkey;
    private String userid;
    private String terminalid;
    private String phoneid;

    public DeleteWhiteListParams(String userkey, String userid, String terminalid, String phoneid) {
        super("deletewhitelist");
        this.userkey = userkey;
        this.userid = userid;
        this.terminalid = terminalid;
        this.phoneid = phoneid;
    }


    @Override
    public int getType() {
        return 1024;
    }


    @Override
    protected void serialize() {
        // The fragment starts and ends with a quote, with commas between pairs and no leading
        // comma or braces.
        builder.append("\"").append("userkey").append("\":\"").append(userkey)
                .append("\",\"").append("userid").append("\":\"").append(userid)
                .append("\",\"").append("terminalid").append("\":\"").append(terminalid)
                .append("\",\"").append("phoneid").append("\":\"").append(phoneid)
                .append("\"");
    }

}
