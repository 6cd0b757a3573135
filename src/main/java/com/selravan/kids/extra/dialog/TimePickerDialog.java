/*
 * Dialog with two cyclic wheels for picking an hour and a minute, reporting the choice through
 * TimeSetListener.onTimeSet. Unlike the other dialogs here, the content is inflated and set in the
 * constructor, so the wheels exist before the dialog is shown. onCreate only centres the window,
 * sizes it to AppState.dialogWidth and makes its background transparent. The dialog itself handles
 * clicks on both buttons.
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

import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.extra.datepicker.NumericWheelAdapter;
import com.selravan.kids.extra.datepicker.WheelView;
import com.selravan.kids.ibk.R;

/**
 * 设置时间的对话框.
 */
public class TimePickerDialog extends Dialog implements android.view.View.OnClickListener {

	private final TimeSetListener listener;
	
	final WheelView hourWheel;

	final WheelView minuteWheel;

	/**
	 * year, month and day are never assigned in this class, so onTimeSet receives their default
	 * value 0. hour and minute are filled only when the dialog is confirmed.
	 */
	private int year, month, day, hour, minute;

	public TimePickerDialog(Context context, TimeSetListener listener, int curHour, int curMinute) {
		super(context);

		this.listener = listener;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.tool_time_layout, null);
		view.findViewById(R.id.sureBtn).setOnClickListener(this);
		view.findViewById(R.id.cancelBtn).setOnClickListener(this);
		TextView titleText = ((TextView) view.findViewById(R.id.titleText));
		titleText.setText(getContext().getString(R.string.settime));

		// The same text size from DensityUtil is applied to both wheels.
		int dip = DensityUtil.getTextSize();

		// hour
		hourWheel = (WheelView) view.findViewById(R.id.hour);
		hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
		// Cyclic, so scrolling past 23 wraps back to 0.
		hourWheel.setCyclic(true);
		hourWheel.setLabel("时");
		hourWheel.setCurrentItem(curHour);
		hourWheel.setTextSize(dip, 3);

		// minute
		minuteWheel = (WheelView) view.findViewById(R.id.minute);
		// This adapter range is inclusive at both ends, so the minute wheel holds 60 items, 0
		// through 59.
		minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
		minuteWheel.setCyclic(true);
		minuteWheel.setLabel("分");
		minuteWheel.setCurrentItem(curMinute);
		minuteWheel.setTextSize(dip, 3);

		setContentView(view);
	}

	@Override
	public void onClick(View v) {
		// Any view id other than cancelBtn is treated as confirm. Only sureBtn and cancelBtn have
		// this listener attached.
		switch (v.getId()) {
		case R.id.cancelBtn:
			dismiss();
			break;
		default:
			hour = hourWheel.getCurrentItem();
			minute = minuteWheel.getCurrentItem();

			// With a null listener, confirming still reads the wheels and dismisses the dialog.
			if (listener != null) {
				listener.onTimeSet(year, month, day, hour, minute);
			}
			dismiss();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);

		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = com.selravan.kids.extra.AppState.dialogWidth;
		window.setAttributes(lp);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}
}
