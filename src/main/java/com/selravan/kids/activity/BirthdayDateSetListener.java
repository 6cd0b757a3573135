/*
 * Writes the date chosen in the birthday picker into the activity as a zero-padded year-month-day
 * string and sets the activity's loading flag.
 */
package com.selravan.kids.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
    final PeopleInfoActivity activity;

    BirthdayDateSetListener(PeopleInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
            int dayOfMonth) {
        String month, day;
        // DatePicker months are zero-based, so 1 is added before padding: month 2 becomes "03" and
        // day 7 becomes "07".
        if (monthOfYear + 1 < 10) {
            month = "0" + (monthOfYear + 1);
        } else {
            month = String.valueOf(monthOfYear + 1);
        }

        if (dayOfMonth < 10) {
            day = "0" + dayOfMonth;
        } else {
            day = String.valueOf(dayOfMonth);
        }

        activity.birthdayText.setText(year + "-" + month + "-" + day);

        activity.loading = true;
    }
}
