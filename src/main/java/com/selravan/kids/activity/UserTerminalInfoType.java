/*
 * Gson TypeToken subclass that captures the type List<QueryUserTerminalInfoResult> for parsing
 * JSON lists. It keeps the activity that created it.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.net.QueryUserTerminalInfoResult;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class UserTerminalInfoType extends TypeToken<List<QueryUserTerminalInfoResult>> {
    final MyMainActivity activity;

    UserTerminalInfoType(MyMainActivity a) {
        this.activity = a;
    }
}
