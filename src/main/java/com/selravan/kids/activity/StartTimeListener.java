/*
 * Stores the date string picked in the start-time date picker in activity.startTime, replacing any
 * earlier value.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.datepicker.DateSelectListener;

class StartTimeListener implements DateSelectListener {
    final MyMainActivity activity;

    StartTimeListener(MyMainActivity a) {
        this.activity = a;
    }

    @Override
    public void onDateSelected(String value) {
        activity.startTime = value;
    }
}
