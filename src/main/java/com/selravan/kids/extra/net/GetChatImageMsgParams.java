/*
 * Holds the four values of the takepicture command for BasicParams. It adds no methods, so how the
 * fields are sent is left entirely to BasicParams.
 */
package com.selravan.kids.extra.net;

import com.selravan.kids.network.request.BasicParams;

public class GetChatImageMsgParams extends BasicParams {
    private String userkey;
    private String userid;
    private String terminalid;
    private String username;

    public GetChatImageMsgParams(String userkey, String userid,
                                 String terminalid, String username) {
        super("takepicture");
        this.userkey = userkey;
        this.userid = userid;
        this.terminalid = terminalid;
        this.username = username;
    }
}
