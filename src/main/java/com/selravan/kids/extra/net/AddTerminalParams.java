/*
 * Builds the addterminal request. The constructor names the command and stores the terminal and
 * account values, and serialize appends them to the inherited builder as quoted key/value pairs
 * with no enclosing braces. getType answers the fixed code 1006.
 */
package com.selravan.kids.extra.net;

//提交终端数据
//addterminal

public class AddTerminalParams extends Params {

    private String imei;        //终端编号
    private String userkey;
    private String userid;
    private String terminalname;
    private String mobile;
    private String cid;

    public AddTerminalParams(String imei, String userkey, String userid, String terminalname, String mobile, String cid) {
        super("addterminal");
        this.imei = imei;
        this.userkey = userkey;
        this.userid = userid;
        this.terminalname = terminalname;
        this.mobile = mobile;
        this.cid = cid;
    }

    @Override
    public int getType() {
        return 1006;
    }

    @Override
    protected void serialize() {
        // channel is not a constructor argument but the inherited accountSystem value. Only
        // terminalname passes through the inherited string() helper, and every value, cid and
        // mobile included, is written between quotes.
        builder.append("\"").append("imei").append("\":\"").append(imei)
                .append("\",\"").append("userkey").append("\":\"").append(userkey)
                .append("\",\"").append("userid").append("\":\"").append(userid)
                .append("\",\"").append("channel").append("\":\"").append(accountSystem)
                .append("\",\"").append("terminalname").append("\":\"").append(string(terminalname))
                .append("\",\"").append("cid").append("\":\"").append(cid)
                .append("\",\"").append("mobile").append("\":\"").append(mobile).append("\"");
    }

}
