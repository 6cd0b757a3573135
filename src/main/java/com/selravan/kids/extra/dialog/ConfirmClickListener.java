/*
 * Confirm button of ShutdownTimeDialog. With the switch on, it passes the time field's displayed
 * text to onConfirm; with the switch off, it calls onCancel. Either way the dialog then closes.
 */
package com.selravan.kids.extra.dialog;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final ShutdownTimeDialog dialog;

    ConfirmClickListener(ShutdownTimeDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        if(this.dialog.switchOn) {
            this.dialog.callback.onConfirm(this.dialog.timeTv.getText().toString());
        } else {
            this.dialog.callback.onCancel();
        }

        this.dialog.dismiss();
    }
}
