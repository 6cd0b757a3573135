/*
 * Shows day, month and year wheels in a dialog and passes the chosen date to a DateSetListener.
 * The constructor inflates the layout, fills each wheel with a NumericWheelAdapter and selects the
 * initial date, sizing the day wheel for the given month and year. YearChangeListener and
 * MonthChangeListener receive this dialog and the lowest year; they rebuild the day wheel whenever
 * the year or month wheel moves. Confirm turns wheel indexes back into a year, a 1-based month and
 * a day, and onCreate sizes the window.
 */
package com.selravan.kids.extra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.extra.datepicker.NumericWheelAdapter;
import com.selravan.kids.extra.datepicker.WheelView;
import com.selravan.kids.ibk.R;

import java.util.Arrays;
import java.util.List;

public class DatePickerDialog2 extends Dialog implements
View.OnClickListener {

	private final DateSetListener listener;


	/**
	 * The three wheels are read and updated by YearChangeListener and MonthChangeListener.
	 */
	final WheelView dayWheel;
	final WheelView monthWheel;
	final WheelView yearWheel;
	private int selectedYear;
	private int selectedMonth;
	private int selectedDay;
	/**
	 * selectedHour and selectedMinute are never assigned, so onDateSet always receives 0 for both.
	 */
	private int selectedHour;
	private int selectedMinute;
	final List<String> thirtyOneDayMonthList;

	final List<String> thirtyDayMonthList;
	/**
	 * Months are matched as 1-based strings against String.valueOf(month + 1); February is the
	 * only month in neither array and falls through to the leap-year check.
	 */
	String[] thirtyOneDayMonths = { "1", "3", "5", "7", "8", "10", "12" };
	String[] thirtyDayMonths = { "4", "6", "9", "11" };

	/**
	 * Defaults used by the shorter constructor.
	 */
	private static int minYear =1900;
	private static int maxYear =2050;
	/**
	 * Lowest year of this instance's range; a year wheel index plus this value gives the year.
	 */
	private final int firstYear;

	public DatePickerDialog2(Context context, DateSetListener d, int year, int month, int day) {
		// Uses the default range of 1900 to 2050 (up to 2020, the cyclic year wheel turned this
		// year into one near 1900).
		this(context,minYear,maxYear, d, year, month, day);
	}
	
	public DatePickerDialog2(Context context,int minYear,int maxYear, DateSetListener d, int year, int month, int day) {
		super(context);
		this.listener = d;
		this.firstYear = minYear;
		thirtyOneDayMonthList = Arrays.asList(thirtyOneDayMonths);
		thirtyDayMonthList = Arrays.asList(thirtyDayMonths);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.time_layout, null);
		view.findViewById(R.id.sureBtn).setOnClickListener(this);
		view.findViewById(R.id.cancelBtn).setOnClickListener(this);
		((TextView)view.findViewById(R.id.titleText)).setText(getContext().getString(R.string.set_date));
		
		final int textSize = DensityUtil.getTextSize();
		yearWheel = (WheelView) view.findViewById(R.id.year);
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(minYear, maxYear);
		yearWheel.setAdapter(numericWheelAdapter1);
		yearWheel.setCyclic(true);
		yearWheel.setLabel(getContext().getString(R.string.year));
		// Wheel items are offsets from minYear: year 2015 with minYear 1900 selects item 115, so
		// year is expected between minYear and maxYear.
		yearWheel.setCurrentItem(year - minYear);

		monthWheel = (WheelView) view.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1, 12);
		monthWheel.setAdapter(numericWheelAdapter2);
		monthWheel.setCyclic(true);
		monthWheel.setLabel(getContext().getString(R.string.month));
		// month is used directly as an index into 1..12, so month 0 shows 1, while onClick hands
		// back 1-based months.
		monthWheel.setCurrentItem(month);

		dayWheel = (WheelView) view.findViewById(R.id.day);
		dayWheel.setCyclic(true);

		// month is zero-based here
		if (thirtyOneDayMonthList.contains(String.valueOf(month + 1))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (thirtyDayMonthList.contains(String.valueOf(month + 1))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			// Gregorian leap rule, with && binding before ||: 2000 and 2024 give 29 days, while
			// 1900 and 2023 give 28.
			if ((year % 4 == 0) && (year % 100 != 0) || (year % 400) == 0) {
				dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			} else {
				dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
			}
		}

		dayWheel.setLabel(getContext().getString(R.string.day));
		// day is 1-based: day 15 selects item 14.
		dayWheel.setCurrentItem(day - 1);
		YearChangeListener yearChangeListener = new YearChangeListener(this, minYear);
		
		MonthChangeListener monthChangeListener  = new MonthChangeListener(this, minYear);

		// No listener is attached to the day wheel; only year and month changes rebuild it.
		yearWheel.addChangingListener(yearChangeListener);
		monthWheel.addChangingListener(monthChangeListener);

		dayWheel.setTextSize(textSize,3);
		monthWheel.setTextSize(textSize,3);
		yearWheel.setTextSize(textSize,3);
		setContentView(view);
	}

	@Override
	public void onClick(View v) {
		// Only the cancel and confirm buttons get this listener, so any id other than cancel is
		// treated as confirm.
		if(v.getId() == R.id.cancelBtn){
			dismiss();
		}else{
			// Example: with firstYear 1900, items 115, 0 and 14 give 2015, month 1, day 15.
			selectedYear = yearWheel.getCurrentItem() + firstYear;
			selectedMonth = monthWheel.getCurrentItem() + 1;
			selectedDay = dayWheel.getCurrentItem() + 1;
			if(listener != null){
				listener.onDateSet(selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute);
			}
			dismiss();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = AppState.dialogWidth;
		dialogWindow.setAttributes(lp);
		// Color 0 is fully transparent, so only the layout's own background shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}
	
}
