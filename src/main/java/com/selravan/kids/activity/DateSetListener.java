/*
 * Stores a picked date as year-month-day and shows it on the activity, padding month and day to
 * two digits: 2015, 6 and 1 give 2015-06-01.
 */
package com.selravan.kids.activity;

class DateSetListener implements com.selravan.kids.extra.dialog.DateSetListener {
	final SetWatchTimeActivity activity;
	DateSetListener(SetWatchTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(int year, int month, int day, int hour, int minute) {
		String monthStr = month < 10 ? "0" + month : month + "";
		String dayStr = day < 10 ? "0" + day : day + "";
		activity.date = year + "-" + monthStr + "-" + dayStr;
		activity.dateView.setText(activity.date);
	}
}
