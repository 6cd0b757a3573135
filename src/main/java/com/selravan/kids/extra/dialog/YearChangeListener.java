/*
 * Rebuilds a DatePickerDialog2's day wheel when its year wheel changes. It uses the month wheel's
 * current item to choose 31 or 30 days, or 28 or 29 for February.
 */
package com.selravan.kids.extra.dialog;

import com.selravan.kids.extra.datepicker.NumericWheelAdapter;
import com.selravan.kids.wheel.WheelChangeListener;
import com.selravan.kids.extra.datepicker.WheelView;

class YearChangeListener implements WheelChangeListener {

	final DatePickerDialog2 picker;
	final int startYear;

	YearChangeListener(DatePickerDialog2 picker, int startYear) {
		this.picker = picker;
		this.startYear = startYear;
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// newValue is an offset from startYear: item 124 with startYear 1900 is 2024, a leap year,
		// so February gets 29 days.
		int n_year = startYear + newValue;
		
		if (picker.thirtyOneDayMonthList.contains(String.valueOf(picker.monthWheel.getCurrentItem() + 1))) {
			picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (picker.thirtyDayMonthList.contains(String.valueOf(picker.monthWheel.getCurrentItem() + 1))) {
			picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			if ((n_year % 4 == 0) && (n_year % 100 != 0) || (n_year % 400) == 0) {
				picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			} else {
				picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
			}
		}
	}
	
}
