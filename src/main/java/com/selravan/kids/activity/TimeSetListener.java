/*
 * Stores a picked time as zero-padded hour and minute and shows it, so 9 and 5 become 09:05; the
 * date parts are ignored.
 */
package com.selravan.kids.activity;

class TimeSetListener implements com.selravan.kids.extra.dialog.TimeSetListener {
	final SetWatchTimeActivity activity;
	TimeSetListener(SetWatchTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeSet(int year, int month, int day, int hour, int minute) {
		String hourStr = hour < 10 ? "0" + hour : hour + "";
		String minStr = minute < 10 ? "0" + minute : minute + "";
		activity.time = hourStr + ":" + minStr;
		activity.timeView.setText(activity.time);
	}

}
