/*
 * Builds the deleteterminal request from userkey, userid and terminalid. getType returns 1007.
 */
package com.selravan.kids.extra.net;

/**
 * Description:删除终端
 */
public class DeleteTerminalParams extends Params {

    /**
     * 删除终端终端信息
     * userkey、userid --用户表字段
     * terminalid --终端id
     */
    public DeleteTerminalParams(String userkey, String userid, String terminalid) {
        super("deleteterminal");
        this.userkey = userkey;
        this.userid = userid;
        this.terminalid = terminalid;
    }

    /**
     * Declared after the constructor, which makes no difference to Java. serialize reads them in
     * userkey, userid, terminalid order.
     */
    private String userkey;
    private String userid;
    private String terminalid;

    @Override
    public int getType() {
        return 1007;
    }

    @Override
    protected void serialize() {
        builder.append("\"").append("userkey").append("\":\"").append(userkey)
                .append("\",\"").append("userid").append("\":\"")
                .append(userid).append("\",\"").append("terminalid")
                .append("\":\"").append(terminalid).append("\"");
    }

}
