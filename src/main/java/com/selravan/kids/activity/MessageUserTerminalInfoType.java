/*
 * Gson TypeToken subclass that captures the type List<QueryUserTerminalInfoResult> for parsing
 * JSON lists. It keeps the message handler that created it.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.net.QueryUserTerminalInfoResult;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class MessageUserTerminalInfoType extends TypeToken<List<QueryUserTerminalInfoResult>> {
    final MyMainMessageHandler handler;

    MessageUserTerminalInfoType(MyMainMessageHandler h) {
        this.handler = h;
    }
}
