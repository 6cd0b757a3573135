/*
 * Touch listener for the confirm button of CancelTerminalDialog. When the finger lifts, it reports
 * onConfirm to the dialog's callback and then dismisses the dialog.
 */
package com.selravan.kids.extra.dialog;

import android.view.MotionEvent;
import android.view.View;

class CancelTerminalConfirmListener implements View.OnTouchListener {
    final CancelTerminalDialog dialog;

    CancelTerminalConfirmListener(CancelTerminalDialog dialog) {
        this.dialog = dialog;
    }

    public boolean onTouch(View view, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP) {
            this.dialog.callback.onConfirm();
            this.dialog.dismiss();
        }

        // Returning false leaves the event unconsumed, so the button still gets its normal touch
        // handling.
        return false;
    }
}
