package com.selravan.kids.extra.dialog;

/**
 * Callback from TimePickerDialog, invoked once per confirm.
 */
public interface TimeSetListener {

	/**
	 * @param year
	 *            年
	 * @param month
	 *            月
	 * @param day
	 *            日
	 * 
	 * @param hour
	 *            小时
	 * @param minute
	 *            分钟
	 */

	void onTimeSet(int year, int month, int day, int hour, int minute);
}
