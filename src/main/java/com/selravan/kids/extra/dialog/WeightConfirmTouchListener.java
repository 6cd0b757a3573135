/*
 * When the finger lifts, writes the dialog's weight into its weight text with a "kg" suffix,
 * notifies the callback and closes the dialog. The callback receives no value, so it must read the
 * weight from elsewhere.
 */
package com.selravan.kids.extra.dialog;

import android.view.MotionEvent;
import android.view.View;

class WeightConfirmTouchListener implements View.OnTouchListener {
    final WeightDialog dialog;

    WeightConfirmTouchListener(WeightDialog weightDialog) {
        this.dialog = weightDialog;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            this.dialog.weightText.setText(this.dialog.weight + "kg");
            this.dialog.callback.onConfirm();
            this.dialog.dismiss();
        }
        // Returning false leaves the event unconsumed, so the button still gets its normal touch
        // handling.
        return false;
    }
}
