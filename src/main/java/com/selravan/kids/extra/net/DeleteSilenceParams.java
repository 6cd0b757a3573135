/*
 * Builds the deletesilence request, which names one silenceid for a user's terminal. getType
 * returns 1028.
 */
package com.selravan.kids.extra.net;

//deletesilence

public class DeleteSilenceParams extends Params {

    private String userkey;
    private String userid;
    private String terminalid;
    private String silenceid;
    /**
     * 配置-上课禁聊-silenceid
     * userkey、userid、terminalid --用户表字段
     * silenceid   --上课禁聊静音时间信息表id
     */

    public DeleteSilenceParams(String userkey, String userid, String terminalid, String silenceid) {
        super("deletesilence");
        this.userkey = userkey;
        this.userid = userid;
        this.terminalid = terminalid;
        this.silenceid = silenceid;
    }


    @Override
    public int getType() {
        return 1028;
    }


    @Override
    protected void serialize() {
        // Key names are literal strings, so renaming a Java field leaves the request unchanged.
        // Values go out in the order userkey, userid, terminalid, silenceid.
        builder.append("\"").append("userkey").append("\":\"").append(userkey)
                .append("\",\"").append("userid").append("\":\"").append(userid)
                .append("\",\"").append("terminalid").append("\":\"").append(terminalid)
                .append("\",\"").append("silenceid").append("\":\"").append(silenceid)
                .append("\"");
    }

}
