/*
 * Receives the reply to the new-app check (request 1047) for the guide screen. When the server
 * returns code 0 with a URL, it shows an update dialog wired to GuideUpdateDialogListener.
 */
package com.selravan.kids.activity;

import android.os.Message;

import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.dialog.UpdateAppDialog;
import com.selravan.kids.extra.net.GetNewAppResult;

import java.lang.ref.WeakReference;

class GuideUpdateHandler extends CancellableHandler {
    /**
     * Holds the activity weakly so the activity can be collected while messages are pending;
     * messages arriving after that are dropped.
     */
    private WeakReference<GuideActivity> activityRef;

    public GuideUpdateHandler(WeakReference<GuideActivity> activityRef) {
        this.activityRef = activityRef;
    }

    @Override
    public void handleMessage(Message msg) {
        GuideActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        switch (msg.what) {
            case 1047:
                String response = (String) msg.obj;
                if (response != null) {
                    int code = NetClient.parseCode(response);
                    if (code == 0) {
                        GetNewAppResult result = NetClient.parseResult(GetNewAppResult.class, response);
                        // Without a URL no dialog is shown, and null replies or non-zero codes are
                        // likewise ignored with no message.
                        if (result.url != null) {
                            new UpdateAppDialog(activity, result, new GuideUpdateDialogListener(this, activity, result)).show();
                        }

                    }
                }
                break;
        }
    }
}
