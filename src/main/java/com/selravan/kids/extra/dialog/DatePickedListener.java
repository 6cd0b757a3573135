/*
 * Receives the time chosen in the picker and stores it as the dialog's selectedTime, so the next
 * picker opened starts from that value.
 */
package com.selravan.kids.extra.dialog;

import com.selravan.kids.extra.datepicker.DateSelectListener;

class DatePickedListener implements DateSelectListener {
    final OpenDatePickerListener listener;

    DatePickedListener(OpenDatePickerListener openDatePickerListener) {
        this.listener = openDatePickerListener;
    }

    @Override // com.selravan.kids.extra.datepicker.DateSelectListener
    public void onDateSelected(String time) {
        this.listener.dialog.selectedTime = time;
    }
}
