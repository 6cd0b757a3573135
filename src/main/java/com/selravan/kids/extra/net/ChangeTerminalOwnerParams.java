/*
 * Builds the changeterminalowner request. getType returns 1038, and serialize appends six quoted
 * pairs, with channel taken from the inherited accountSystem.
 */
package com.selravan.kids.extra.net;

//changeterminalowner

public class ChangeTerminalOwnerParams extends Params {

    private String imei;
    private String username;
    private String userkey;
    private String userid;
    private String terminalid;

    /**
     * Callers pass userkey, userid, terminalid, imei, username in that order. This differs from
     * both the field order and the output order, so match arguments by position with care.
     */
    public ChangeTerminalOwnerParams(String userkey, String userid, String terminalid, String imei, String username) {
        super("changeterminalowner");
        this.imei = imei;
        this.username = username;
        this.userkey = userkey;
        this.userid = userid;
        this.terminalid = terminalid;
    }


    @Override
    public int getType() {
        return 1038;
    }


    @Override
    protected void serialize() {
        builder.append("\"").append("imei").append("\":\"").append(imei)
                .append("\",\"").append("username").append("\":\"").append(username)
                .append("\",\"").append("channel").append("\":\"").append(accountSystem)
                .append("\",\"").append("userkey").append("\":\"").append(userkey)
                .append("\",\"").append("userid").append("\":\"").append(userid)
                .append("\",\"").append("terminalid").append("\":\"").append(terminalid)
                .append("\"");
    }

}
