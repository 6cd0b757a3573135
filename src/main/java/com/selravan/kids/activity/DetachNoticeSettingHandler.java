/*
 * Handles the server reply to saving a detach notice setting. It always closes the wait dialog
 * first. On code 0, it shows an add or modify message chosen by the request type, returns result
 * 99 to the caller and closes the screen.
 */
package com.selravan.kids.activity;

import android.os.Message;

import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.ibk.R;

class DetachNoticeSettingHandler extends CancellableHandler {
    final DetachNoticeSettingActivity activity;

    DetachNoticeSettingHandler(DetachNoticeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.waitDialog.dismiss();

        // A null reply is taken as no connection; a non-zero code leaves the screen open with no
        // message.
        String response = (String) msg.obj;
        if (response != null) {
            int code = NetClient.parseCode(response);
            if (code == 0) {
                switch (msg.what) {
                    case 1073:
                        ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.add_success));
                        break;
                    case 1075:
                        ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.modify_success));
                        break;
                }
                // Reached for any request type once the code is 0, including one that gets no
                // message.
                activity.setResult(99);
                activity.finish();
            }
        } else {
            ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.app_no_connection));
        }

    }
}
