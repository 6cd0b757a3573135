package com.selravan.kids.extra.datepicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selravan.kids.ibk.R;
import com.selravan.kids.wheel.WheelChangeListener;

import java.util.Calendar;

/**
 * Year, month, day, hour and minute wheels in a panel at the bottom of the screen. The time comes in
 * and goes out in compact form; on confirm it is written into the given text view as
 * "yyyy-MM-dd HH:mm" and handed to the listener.
 * <p>
 * Mode 1 picks the start of a span (seconds "00"), mode 2 its end (seconds "59"); mode 3 has no
 * seconds ("yyyyMMddHHmm").
 */
public class DatePickerPopupWindow extends PopupWindow implements View.OnClickListener, WheelChangeListener {

	private final DateSelectListener listener;
	private final int mode;
	private final TextView timeView;
	private final int minYear;

	private final WheelView yearWheel;
	private final WheelView monthWheel;
	private final WheelView dayWheel;
	private final WheelView hourWheel;
	private final WheelView minuteWheel;
	private final Button okButton;

	public DatePickerPopupWindow(Context context, DateSelectListener listener, String time, int mode, TextView timeView) {
		super(context);
		this.listener = listener;
		this.mode = mode;
		this.timeView = timeView;

		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		// If now is year Y, the year wheel holds Y-10 to Y+10, 21 items. A given year outside that
		// range wraps, because the wheel is cyclic.
		minYear = year - 10;
		// a malformed time leaves the wheels on the current time
		if (time != null && time.length() >= 12) {
			try {
				// Only the first 12 characters are read, so trailing seconds such as "00" or "59"
				// are ignored.
				year = Integer.parseInt(time.substring(0, 4));
				month = Integer.parseInt(time.substring(4, 6));
				day = Integer.parseInt(time.substring(6, 8));
				hour = Integer.parseInt(time.substring(8, 10));
				minute = Integer.parseInt(time.substring(10, 12));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout buttons = new LinearLayout(context);
		Button cancelButton = new Button(context);
		cancelButton.setText(context.getString(R.string.cancel));
		cancelButton.setOnClickListener(this);
		okButton = new Button(context);
		okButton.setText(context.getString(R.string.ok));
		okButton.setOnClickListener(this);
		buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(okButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);

		LinearLayout wheels = new LinearLayout(context);
		yearWheel = addWheel(wheels, new NumericWheelAdapter(minYear, minYear + 20), year - minYear,
				context.getString(R.string.year), 4);
		monthWheel = addWheel(wheels, new NumericWheelAdapter(1, 12), month - 1, context.getString(R.string.month), 3);
		// The day wheel is sized from the starting month. Because it is cyclic, day 31 given for a
		// 30-day month wraps to day 1.
		dayWheel = addWheel(wheels, new NumericWheelAdapter(1, daysOf(year, month)), day - 1,
				context.getString(R.string.day), 3);
		hourWheel = addWheel(wheels, new NumericWheelAdapter(0, 23), hour, context.getString(R.string.hour), 3);
		minuteWheel = addWheel(wheels, new NumericWheelAdapter(0, 59), minute, context.getString(R.string.minute), 3);
		// These listeners are added only after every wheel has its position, so building the
		// wheels calls no onChanged while dayWheel is still null. Only year and month can change a
		// month's length.
		yearWheel.addChangingListener(this);
		monthWheel.addChangingListener(this);
		root.addView(wheels);

		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A focusable popup takes key events, so the back key closes it.
		setFocusable(true);
		// with a background a touch outside the panel closes it
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	private WheelView addWheel(LinearLayout parent, NumericWheelAdapter adapter, int index, String label, int weight) {
		WheelView wheel = new WheelView(parent.getContext());
		wheel.setAdapter(adapter);
		// Every wheel wraps: past 12 comes 1, past 59 comes 00.
		wheel.setCyclic(true);
		wheel.setLabel(label);
		// setCurrentItem comes after setAdapter and setCyclic, so the index wraps against the real
		// item count.
		wheel.setCurrentItem(index);
		parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
		return wheel;
	}

	/**
	 * Days in a month (1 to 12); February has 29 in leap years.
	 */
	private static int daysOf(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current time fields, so set() lands exactly on day 1 of the month.
		// Month 4 gives 30, and month 2 gives 29 in a leap year.
		calendar.clear();
		calendar.set(year, month - 1, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public void show() {
		// Needs a non-null timeView for the window to attach to. Only onClick checks it for null.
		showAtLocation(timeView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * The year or month changed: the day wheel gets the new month's length.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The year is wheel index plus minYear and the month is index plus 1, matching how the
		// wheels were filled.
		dayWheel.setAdapter(new NumericWheelAdapter(1, daysOf(yearWheel.getCurrentItem() + minYear,
				monthWheel.getCurrentItem() + 1)));
	}

	@Override
	public void onClick(View v) {
		if (v == okButton) {
			String year = String.valueOf(yearWheel.getCurrentItem() + minYear);
			String month = two(monthWheel.getCurrentItem() + 1);
			String day = two(dayWheel.getCurrentItem() + 1);
			String hour = two(hourWheel.getCurrentItem());
			String minute = two(minuteWheel.getCurrentItem());
			// Example: year Y, month 3, day 7, 9:05 gives Y + "03070905", which is 12 characters
			// before any seconds.
			String value = year + month + day + hour + minute;
			// Any mode other than 1 or 2, including 3, adds no seconds.
			if (mode == 1) {
				value += "00";
			} else if (mode == 2) {
				value += "59";
			}
			if (timeView != null) {
				// The text view gets the readable form, not the compact value the listener
				// receives.
				timeView.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute);
			}
			if (listener != null) {
				listener.onDateSelected(value);
			}
		}
		// Both buttons close the panel. Cancel leaves the text view and the listener untouched.
		dismiss();
	}

	private static String two(int value) {
		// 5 gives "05" and 12 stays "12".
		return value < 10 ? "0" + value : String.valueOf(value);
	}
}
