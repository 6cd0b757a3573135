/*
 * Describes the getbill request to BasicParams: three account values set once in the constructor,
 * and AllBillResult reported as the response type through getResponsePojo. There is no serialize
 * or getType here, so BasicParams supplies everything else.
 */
package com.selravan.kids.extra.net;

import com.selravan.kids.entity.AllBillResult;
import com.selravan.kids.network.request.BasicParams;

import java.lang.reflect.Type;

public class GetBillcmdingParams extends BasicParams {
    private String userkey; // 用户key
    private String userid; // 用户id
    private String terminalid; // 用户终端id

    public GetBillcmdingParams(String userkey, String userid, String terminalid) {
        super("getbill");
        this.userkey = userkey;
        this.userid = userid;
        this.terminalid = terminalid;
    }

    @Override
    public Type getResponsePojo() {
        return AllBillResult.class;
    }
//{"protocol":"appapi","apicmd":"getbill","status":0,"message":"","result": [{"address":"XXX","cellbanlance":"XXX","orderdate":某时间戳}]}
}
