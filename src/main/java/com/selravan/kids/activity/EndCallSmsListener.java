/*
 * On confirmation, opens the SMS composer addressed to the mobile number cached for the activity's
 * terminal, with a preset message body; cancelling does nothing.
 */
package com.selravan.kids.activity;

import android.content.Intent;
import android.net.Uri;

import com.selravan.kids.extra.AppState;

class EndCallSmsListener implements com.selravan.kids.extra.dialog.DialogActionCallback {
    final EndCallActivity activity;

    EndCallSmsListener(EndCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        // If looking up the number or starting the composer throws, the exception is dropped and
        // nothing is shown.
        try {
            String url = "smsto:"
                    + AppState.userInfoCache.get(activity.terminalId).mobile;
            Uri smsToUri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
            String smsBody = "挂断电话";
            intent.putExtra("sms_body", smsBody);
            activity.startActivity(intent);
        } catch (Exception e) {

        }
    }
}
