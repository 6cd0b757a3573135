/*
 * Builds the getalluserterminal request from userkey, userid and terminalid, which serialize
 * writes as three quoted pairs. getType returns 1050.
 */
package com.selravan.kids.extra.net;

//getalluserterminal

public class GetAllUserTerminalParams extends Params {

    private String userkey;
    private String userid;
    private String terminalid;

    public GetAllUserTerminalParams(String userkey, String userid, String terminalid) {
        super("getalluserterminal");
        this.userkey = userkey;
        this.userid = userid;
        this.terminalid = terminalid;
    }


    @Override
    public int getType() {
        return 1050;
    }


    @Override
    protected void serialize() {
        // Key names are literal strings here, so renaming a field does not change what is sent.
        builder.append("\"").append("userkey").append("\":\"").append(userkey)
                .append("\",\"").append("userid").append("\":\"").append(userid)
                .append("\",\"").append("terminalid").append("\":\"").append(terminalid)
                .append("\"");
    }

}
