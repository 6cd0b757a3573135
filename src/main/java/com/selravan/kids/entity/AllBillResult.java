/*
 * Response body that extends BasicResult with a result holding a list of Sms records, each
 * carrying only its message text.
 */
package com.selravan.kids.entity;

import com.selravan.kids.network.response.BasicResult;

import java.util.List;

public class AllBillResult extends BasicResult {

    public BillResult result;

    static public class Sms {
        public String smsbody;
    }

    static public class BillResult {
        public List<Sms> sms;
    }
}
