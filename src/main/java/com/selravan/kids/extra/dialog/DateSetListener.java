/*
 * Callback for a chosen date; DatePickerDialog2 passes a 1-based month.
 */
package com.selravan.kids.extra.dialog;

public interface DateSetListener {

	void onDateSet(int year, int monthOfYear, int dayOfMonth, int hour, int minute);

}
