/*
 * Handles the reply to request 1034 and always closes the wait dialog first. On code 0, it shows a
 * sending message, then returns result 1 to the caller with submittedPassword under "phoneNumber".
 * A non-zero code shows the phonenumber_not_exist message, and a null reply shows the
 * no-connection message.
 */
package com.selravan.kids.activity;

import android.content.Intent;
import android.os.Message;

import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.ibk.R;

class GetMessageHandler extends CancellableHandler {
    final GetMessageActivity activity;

    GetMessageHandler(GetMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Dismissed for every message, including types the switch below ignores.
        activity.waitDialog.dismiss();

        switch (msg.what) {
            case 1034:
                String response = (String) msg.obj;
                if (response != null) {
                    int code = NetClient.parseCode(response);
                    if (code == 0) {
                        ToastUtil.showShort(activity.context, activity.getString(R.string.sending_sms));
                        Intent intent = new Intent();
                        intent.putExtra("phoneNumber", activity.submittedPassword);   //放回电话号码
                        activity.setResult(1, intent);
                        activity.finish();
                    } else {
                        ToastUtil.showShort(activity.context, activity.getString(R.string.phonenumber_not_exist));
                    }
                } else {
                    ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.app_no_connection));
                }
                break;
        }
    }
}
