/*
 * Reacts to connectivity changes on the main screen by hiding or showing the network tip. On
 * reconnect, if AppState.isRecording is false, it logs in again with the stored username and
 * password. If isRecording is true, it requests the terminal list once, provided the activity was
 * not restored and no list request is already out. Replies go to activity.handler.
 */
package com.selravan.kids.activity;

import android.text.TextUtils;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.net.LoginParams;
import com.selravan.kids.extra.net.TerminalListParams;
import com.selravan.kids.extra.receiver.NetworkStateReceiver;

class MainNetworkStateReceiver extends NetworkStateReceiver {
    final MyMainActivity activity;

    MainNetworkStateReceiver(MyMainActivity a) {
        this.activity = a;
    }

    @Override
    public void onConnectivityChanged(boolean connected) {
        if (connected) {
            activity.hideNetworkTip();
            if (!AppState.isRecording) {
                String username = PrefsStore.getString(activity, "username", null);
                String password = PrefsStore.getString(activity, "password", null);
                // Unless both a stored username and a stored password are present, nothing is
                // sent.
                if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                    NetClient.dispatchRequest(activity.handler, new LoginParams(username, password), activity);
                }
            } else if (!activity.wasRestored && !activity.terminalListRequested) {
                // The flag is set before dispatch, so a later reconnect does not send a second
                // list request.
                activity.terminalListRequested = true;
                TerminalListParams tp = new TerminalListParams(AppState.sessionToken, AppState.currentUserId);
                NetClient.dispatchRequest(activity.handler, tp, activity.getApplicationContext());
            }
        } else {
            activity.showNetworkTip();
        }
    }
}
