/*
 * Location request for the main map that reacts only to code 101. It expires itself and forwards
 * the result to activity.handler as message 890 unless that handler is cancelled; every other code
 * is ignored.
 */
package com.selravan.kids.activity;

import android.os.Message;

import com.selravan.kids.extra.LocationRequest2;
import com.selravan.kids.extra.net.LocationResult;

class MainLocationRequest extends LocationRequest2 {
    final MyMainActivity activity;

    MainLocationRequest(MyMainActivity a, String terminalId) {
        super(terminalId);
        this.activity = a;
    }

    @Override
    public void onResult(int code, LocationResult result) {
        if (code == 101) {
            // expire() runs even when the handler is cancelled and no message is sent.
            expire();
            if (!activity.handler.cancelled) {
                Message msg = Message.obtain();
                msg.what = 890;
                msg.obj = result;
                activity.handler.sendMessage(msg);
            }
        }
    }
}
