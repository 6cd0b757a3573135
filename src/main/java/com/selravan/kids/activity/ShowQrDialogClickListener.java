/*
 * Click listener that opens a new CancelTerminalDialog over the QR code activity, passing the
 * activity as both owner and context.
 */
package com.selravan.kids.activity;

import android.view.View;

class ShowQrDialogClickListener implements View.OnClickListener {
    final PersonQRCodeActivity activity;

    ShowQrDialogClickListener(PersonQRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new CancelTerminalDialog(activity, activity).show();
    }
}
