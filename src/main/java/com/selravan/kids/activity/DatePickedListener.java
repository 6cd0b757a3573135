/*
 * Date-picker callback that writes the chosen date into a text view as year-month-day and marks
 * the settings as changed.
 */
package com.selravan.kids.activity;

import android.widget.TextView;

import com.selravan.kids.extra.dialog.DateSetListener;

class DatePickedListener implements DateSetListener {

	final TerminalSettingCenterActivity activity;
	final TextView dateView;

	DatePickedListener(TerminalSettingCenterActivity activity, TextView dateView) {
		this.activity = activity;
		this.dateView = dateView;
	}

	@Override
	public void onDateSet(int year, int month, int day, int hour, int minute) {
		// Month and day get a leading zero below 10, so month 3 and day 7 give "03" and "07". The
		// hour and minute arguments are ignored.
		String monthString = month < 10 ? "0" + month : String.valueOf(month);
		String dayString = day < 10 ? "0" + day : String.valueOf(day);
		dateView.setText(year + "-" + monthString + "-" + dayString);
		activity.dirty = true;
	}
}
