/*
 * ContentObserver that calls activity.updateMsgCounts on every change notification. Notifications
 * are delivered through the Handler given to the constructor.
 */
package com.selravan.kids.activity;

import android.database.ContentObserver;
import android.os.Handler;

class MsgCountObserver extends ContentObserver {
    final MyMainActivity activity;

    MsgCountObserver(MyMainActivity a, Handler handler) {
        super(handler);
        this.activity = a;
    }

    @Override
    public void onChange(boolean selfChange) {
        activity.updateMsgCounts();
    }
}
