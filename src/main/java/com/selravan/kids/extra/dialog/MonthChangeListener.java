/*
 * Rebuilds a DatePickerDialog2's day wheel with 31, 30, 29 or 28 days when its month wheel
 * changes. The month comes from the new wheel index and the year from the year wheel's current
 * item plus startYear.
 */
package com.selravan.kids.extra.dialog;

import com.selravan.kids.extra.datepicker.NumericWheelAdapter;
import com.selravan.kids.wheel.WheelChangeListener;
import com.selravan.kids.extra.datepicker.WheelView;

class MonthChangeListener implements WheelChangeListener {
	
	final DatePickerDialog2 picker;
	final int startYear;

	MonthChangeListener(DatePickerDialog2 picker,int startYear) {
		this.picker = picker;
		this.startYear = startYear;
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// newValue is a 0-based index, so index 1 is February.
		int n_month = newValue + 1;
		if (picker.thirtyOneDayMonthList.contains(String.valueOf(n_month))) {
			picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (picker.thirtyDayMonthList.contains(String.valueOf(n_month))) {
			picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else if (((picker.yearWheel.getCurrentItem() + startYear) % 4 == 0) && ((picker.yearWheel.getCurrentItem() + startYear) % 100 != 0)
				|| (((picker.yearWheel.getCurrentItem() + startYear) % 400) == 0)) {
			// Reached only for February in a leap year: item 100 with startYear 1900 is 2000,
			// divisible by 400, so 29 days.
			picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
		} else {
			picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
		}
	}
	
}
