package com.selravan.kids.extra.datepicker;

/**
 * Receives the time picked in a DatePickerPopupWindow, in the compact form it was given
 * ("yyyyMMddHHmmss", or "yyyyMMddHHmm" in mode 3).
 */
public interface DateSelectListener {
	void onDateSelected(String value);
}
