/*
 * Closes the date-and-time dialog when its cancel button is clicked. Unlike the confirm listener,
 * it calls none of the dialog's callback methods.
 */
package com.selravan.kids.extra.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ShutdownTimeDialog dialog;

    CancelClickListener(ShutdownTimeDialog shutdownTimeDialog) {
        this.dialog = shutdownTimeDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
