/*
 * Stores the date string picked in the end-time date picker in activity.endTime, replacing any
 * earlier value.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.datepicker.DateSelectListener;

class EndTimeListener implements DateSelectListener {
    final MyMainActivity activity;

    EndTimeListener(MyMainActivity a) {
        this.activity = a;
    }

    @Override
    public void onDateSelected(String value) {
        activity.endTime = value;
    }
}
