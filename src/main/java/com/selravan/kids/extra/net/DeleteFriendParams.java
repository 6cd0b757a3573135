/*
 * Builds the deletefriend request, carrying friendid for a terminal given both by terminalid and
 * by imei. getType returns 1068.
 */
package com.selravan.kids.extra.net;

//deletefriend

public class DeleteFriendParams extends Params {

    private String userid;
    private String userkey;
    private String terminalid;
    private String imei;
    private String friendid;

    /**
     * Takes userid before userkey, the reverse of the other request classes here, while serialize
     * still writes userkey first.
     */
    public DeleteFriendParams(String userid, String userkey, String terminalid, String imei, String friendid) {
        super("deletefriend");
        this.userid = userid;
        this.userkey = userkey;
        this.terminalid = terminalid;
        this.imei = imei;
        this.friendid = friendid;
    }


    @Override
    public int getType() {
        return 1068;
    }


    @Override
    protected void serialize() {
        builder.append("\"").append("userkey").append("\":\"").append(userkey)
                .append("\",\"").append("userid").append("\":\"").append(userid)
                .append("\",\"").append("imei").append("\":\"").append(imei)
                .append("\",\"").append("friendid").append("\":\"").append(friendid)
                .append("\",\"").append("terminalid").append("\":\"").append(terminalid)
                .append("\"");
    }

}
