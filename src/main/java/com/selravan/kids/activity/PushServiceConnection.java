/*
 * Connects the main activity to the push service. On connect, the binder is cast to PushCallback,
 * stored on the activity and handed the activity through onRecordAdded. On disconnect, the
 * activity's serviceConnection is cleared.
 */
package com.selravan.kids.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.selravan.kids.extra.push.PushCallback;

class PushServiceConnection implements ServiceConnection {
    final MyMainActivity activity;

    PushServiceConnection(MyMainActivity a) {
        this.activity = a;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // A binder that does not implement PushCallback makes this cast throw ClassCastException.
        activity.pushManager = (PushCallback) service;
        activity.pushManager.onRecordAdded(activity);
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        activity.serviceConnection = null;
    }
}
