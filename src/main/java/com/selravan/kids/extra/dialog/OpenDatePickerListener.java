/*
 * When the time field is tapped, opens a DatePickerPopupWindow seeded with the dialog's compact
 * selectedTime and given the time field. The chosen time comes back through DatePickedListener.
 */
package com.selravan.kids.extra.dialog;

import android.view.View;

import com.selravan.kids.extra.datepicker.DatePickerPopupWindow;

class OpenDatePickerListener implements View.OnClickListener {
    final ShutdownTimeDialog dialog;

    OpenDatePickerListener(ShutdownTimeDialog shutdownTimeDialog) {
        this.dialog = shutdownTimeDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // A new popup and a new DatePickedListener are created on every click.
        new DatePickerPopupWindow(this.dialog.getContext(), new DatePickedListener(this), this.dialog.selectedTime, 3, this.dialog.timeTv).show();
    }
}
