/*
 * Dialog callback that acts only on confirm, and only when built with refresh set to true. It then
 * marks the terminal list as requested, shows the wait dialog and requests the list with
 * activity.handler as the receiver. Cancel does nothing.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.dialog.DialogActionCallback;
import com.selravan.kids.extra.net.TerminalListParams;

class TerminalListDialogCallback implements DialogActionCallback {
    final MyMainActivity activity;
    final boolean refreshOnConfirm;

    TerminalListDialogCallback(MyMainActivity a, boolean refresh) {
        this.activity = a;
        this.refreshOnConfirm = refresh;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        if (this.refreshOnConfirm) {
            // MainNetworkStateReceiver checks this flag before sending its own list request on
            // reconnect.
            activity.terminalListRequested = true;
            activity.waitDialog.show();
            TerminalListParams tp = new TerminalListParams(AppState.sessionToken, AppState.currentUserId);
            NetClient.dispatchRequest(activity.handler, tp, activity.getApplicationContext());
        }
    }
}
