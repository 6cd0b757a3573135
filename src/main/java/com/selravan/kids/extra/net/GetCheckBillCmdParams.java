/*
 * Holds the values of the checkbill command for BasicParams: an int traffic alongside the account
 * and terminal strings. traffic is the only field with a getter; the others are set once in the
 * constructor and never read in this class.
 */
package com.selravan.kids.extra.net;

import com.selravan.kids.network.request.BasicParams;

public class GetCheckBillCmdParams extends BasicParams {
    private String userkey;
    private String userid;
    private String terminalid;
    private String username;
    private int traffic;

    public GetCheckBillCmdParams(String userkey, String userid,
                                 String terminalid, String username, int traffic) {
        super("checkbill");
        this.userkey = userkey;
        this.userid = userid;
        this.terminalid = terminalid;
        this.username = username;
        this.traffic = traffic;
    }

    /**
     * @return the traffic
     */
    public int getTraffic() {
        return traffic;
    }
}
