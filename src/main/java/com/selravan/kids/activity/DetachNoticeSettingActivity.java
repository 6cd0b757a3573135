/*
 * Edits one terminal's detach notice: a daily begin and end time and a set of weekdays, held in a
 * QueryDetachNoticeResult passed in the launching intent. onCreate reads the terminal id and
 * notice, then initView loads the times into four cyclic wheels and unpacks the notice's week
 * bitmask into seven day checkboxes. Each day checkbox adds or subtracts its bit directly on
 * notice.week, and the all-week box follows whether the mask is complete. Saving checks that the
 * end is after the start, writes the times back as zero-padded strings, and dispatches a create or
 * update request whose reply goes to the shared cancellable handler.
 */
package com.selravan.kids.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.WeekDayUtil;
import com.selravan.kids.extra.chooseterminalgallery.IconLoader;
import com.selravan.kids.extra.datepicker.NumericWheelAdapter;
import com.selravan.kids.extra.datepicker.WheelView;
import com.selravan.kids.extra.net.QueryDetachNoticeResult;
import com.selravan.kids.extra.net.SaveDetachNoticeParams;
import com.selravan.kids.extra.net.UpdateDetachNoticeParams;
import com.selravan.kids.ibk.R;
import com.selravan.kids.view.WaitDialog;

public class DetachNoticeSettingActivity extends BaseActivity implements
OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Terminal id from the "terminalid" extra; initView uses it for the title-bar icon and name,
	 * and save sends it with the request.
	 */
	private String terminalId;
	/**
	 * Receives the replies to the save and update requests dispatched from onClick; onDestroy
	 * marks it cancelled.
	 */
	private CancellableHandler callback = new DetachNoticeSettingHandler(this);
	private WheelView beginHourWheel;
	private WheelView beginMinuteWheel;
	private WheelView endHourWheel;
	private WheelView endMinuteWheel;
	private CheckBox allWeekCheckBox;
	private CheckBox mondayCheckBox;
	private CheckBox tuesdayCheckBox;
	private CheckBox wednesdayCheckBox;
	private CheckBox thursdayCheckBox;
	private CheckBox fridayCheckBox;
	private CheckBox saturdayCheckBox;
	private CheckBox sundayCheckBox;
	/**
	 * Notice being edited, parceled in the intent; its week field is changed in place by the day
	 * checkboxes, so it tracks the boxes as they change and is what save sends.
	 */
	private QueryDetachNoticeResult notice;
	/**
	 * Shown just before a request is dispatched.
	 */
	WaitDialog waitDialog;

	private void initView() {
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);

		TextView titleNameTv = (TextView) findViewById(R.id.title_bar_title_tv);
		titleNameTv.setText(getString(R.string.notice_time));

		ImageView infoIconIv = (ImageView) findViewById(R.id.title_bar_terminal_icon_iv);
		infoIconIv.setVisibility(View.VISIBLE);
		Bitmap bm = IconLoader.loadIcon(this,TerminalUtils.getUserTerminalId(terminalId), TerminalUtils.getTerminalGender(terminalId));
		infoIconIv.setImageBitmap(bm);

		TextView infoNameTv = (TextView) findViewById(R.id.title_bar_terminal_name_tv);
		infoNameTv.setVisibility(View.VISIBLE);
		infoNameTv.setText(TerminalUtils.getTerminalName(terminalId));

		int dividerPadding = DensityUtil.getTextSize();
		// beginTime is expected as "HH:mm"; index 0 is the hour and index 1 the minute, parsed
		// straight into wheel positions, e.g. "07:45" selects hour 7 and minute 45.
		String[] beginTime = notice.beginTime.split(":");
		beginHourWheel = (WheelView) findViewById(R.id.wheelView_changeHour);
		beginMinuteWheel = (WheelView) findViewById(R.id.wheelView_changeMinute);

		// The adapter range starts at 0, so the item index equals the hour and the current item
		// can be set and later read back as the hour itself.
		beginHourWheel.setAdapter(new NumericWheelAdapter(0, 23));
		beginHourWheel.setCyclic(true);
		beginHourWheel.setCurrentItem(Integer.parseInt(beginTime[0]));
		beginHourWheel.setLabel(getString(R.string.hour));
		beginHourWheel.setTextSize(dividerPadding, 3);


		// Minute index likewise equals the minute, 0 to 59.
		beginMinuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
		beginMinuteWheel.setCyclic(true);
		beginMinuteWheel.setLabel(getString(R.string.minute));
		beginMinuteWheel.setCurrentItem(Integer.parseInt(beginTime[1]));
		beginMinuteWheel.setTextSize(dividerPadding, 3);

		// The end time is split and parsed the same way as the begin time.
		String[] endTiem = notice.endTime.split(":");
		endHourWheel = (WheelView) findViewById(R.id.wheelView_changeHour2);
		endMinuteWheel = (WheelView) findViewById(R.id.wheelView_changeMinute2);

		endHourWheel.setAdapter(new NumericWheelAdapter(0, 23));
		endHourWheel.setCyclic(true);
		endHourWheel.setCurrentItem(Integer.parseInt(endTiem[0]));
		endHourWheel.setLabel(getString(R.string.hour));
		endHourWheel.setTextSize(dividerPadding, 3);



		endMinuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
		endMinuteWheel.setCyclic(true);
		endMinuteWheel.setLabel(getString(R.string.minute));
		endMinuteWheel.setCurrentItem(Integer.parseInt(endTiem[1]));
		endMinuteWheel.setTextSize(dividerPadding, 3);
		allWeekCheckBox = (CheckBox) findViewById(R.id.checkbox_allweek);
		mondayCheckBox = (CheckBox) findViewById(R.id.checkbox_monday);
		tuesdayCheckBox = (CheckBox) findViewById(R.id.checkbox_tuesday);
		wednesdayCheckBox = (CheckBox) findViewById(R.id.checkbox_wednesday);
		thursdayCheckBox = (CheckBox) findViewById(R.id.checkbox_thursday);
		fridayCheckBox = (CheckBox) findViewById(R.id.checkbox_firday);
		saturdayCheckBox = (CheckBox) findViewById(R.id.checkbox_saturday);
		sundayCheckBox = (CheckBox) findViewById(R.id.checkbox_sunday);


		// 127 is binary 1111111, every one of the seven day bits set; this runs before any
		// listener is attached, so it does not cascade into the day boxes.
		if (notice.week == 127) {
			allWeekCheckBox.setChecked(true);
		} 

		// Day flags indexed by bit position; positions past the binary string's length keep the
		// char default and read as unset.
		char[] chars = new char[7];
		int week = notice.week;
		// toBinaryString has no leading zeros, so the loop reverses it to put the lowest bit at
		// index 0; e.g. week 5 gives "101", marking Sunday and Tuesday.
		String weekStr = Integer.toBinaryString(week);

		// bit 0 is Sunday, bit 1 Monday, ... bit 6 Saturday
		for (int j = 0; j < weekStr.length(); j++) {
			chars[j] = weekStr.charAt(weekStr.length() - 1 - j);
		}
		// These setChecked calls run while no listener is attached, so loading the boxes does not
		// alter notice.week.
		if (chars[0] == '1') {
			sundayCheckBox.setChecked(true);
		} 
		if (chars[1] == '1') {
			mondayCheckBox.setChecked(true);
		} 
		if (chars[2] == '1') {
			tuesdayCheckBox.setChecked(true);
		} 
		if (chars[3] == '1') {
			wednesdayCheckBox.setChecked(true);
		}
		if (chars[4] == '1') {
			thursdayCheckBox.setChecked(true);
		} 
		if (chars[5] == '1') {
			fridayCheckBox.setChecked(true);
		} 
		if (chars[6] == '1') {
			saturdayCheckBox.setChecked(true);
		} 

		// Listeners are attached only now; attaching them earlier would make the initial
		// setChecked calls add each day's bit a second time.
		allWeekCheckBox.setOnCheckedChangeListener(this);
		mondayCheckBox.setOnCheckedChangeListener(this);
		tuesdayCheckBox.setOnCheckedChangeListener(this);
		wednesdayCheckBox.setOnCheckedChangeListener(this);
		thursdayCheckBox.setOnCheckedChangeListener(this);
		fridayCheckBox.setOnCheckedChangeListener(this);
		saturdayCheckBox.setOnCheckedChangeListener(this);
		sundayCheckBox.setOnCheckedChangeListener(this);

		findViewById(R.id.save_btn).setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_silence_setting);
		Intent intent = getIntent();
		// Both extras must be read before initView, which dereferences notice and uses terminalId.
		terminalId = intent.getStringExtra("terminalid");
		notice = intent.getParcelableExtra("notice");
		waitDialog = new WaitDialog(this, R.style.wait_dialog);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Flags the shared handler as cancelled once the screen is destroyed, while requests
		// dispatched from onClick may still reply to it.
		callback.cancelled = true;
	}

	/**
	 * Brings the all-week box in line with the mask after a single day changes: checked only at
	 * 127. Its listener is removed first so unchecking it here does not run the all-week case,
	 * which would clear every day.
	 */
	private void resetAllWeekCheckBox() {
		allWeekCheckBox.setOnCheckedChangeListener(null);
		if (notice.week == 127)
			allWeekCheckBox.setChecked(true);
		else
			allWeekCheckBox.setChecked(false);
		allWeekCheckBox.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		switch (buttonView.getId()) {
		// Sets every day box to the new state; setChecked fires a day's listener only when its
		// state actually changes, so only the days that flip add or subtract their bit and the
		// mask ends at 127 or 0.
		case R.id.checkbox_allweek:
			mondayCheckBox.setChecked(isChecked);
			tuesdayCheckBox.setChecked(isChecked);
			wednesdayCheckBox.setChecked(isChecked);
			thursdayCheckBox.setChecked(isChecked);
			fridayCheckBox.setChecked(isChecked);
			saturdayCheckBox.setChecked(isChecked);
			sundayCheckBox.setChecked(isChecked);
			break;

		// Each day adds its bit when checked and subtracts it when unchecked: Sunday 1, Monday 2,
		// Tuesday 4, up to Saturday 64. Example: mask 3 (Sunday, Monday) plus Tuesday becomes 7.
		case R.id.checkbox_sunday:
			if (isChecked)
				notice.week++;
			else
				notice.week--;
			resetAllWeekCheckBox();
			break;

		case R.id.checkbox_monday:
			if (isChecked)
				notice.week += 2;
			else
				notice.week -= 2;
			resetAllWeekCheckBox();
			break;

		case R.id.checkbox_tuesday:
			if (isChecked)
				notice.week += 4;
			else
				notice.week -= 4;
			resetAllWeekCheckBox();
			break;

		case R.id.checkbox_wednesday:
			if (isChecked)
				notice.week += 8;
			else
				notice.week -= 8;
			resetAllWeekCheckBox();
			break;


		case R.id.checkbox_thursday:
			if (isChecked)
				notice.week += 16;
			else
				notice.week -= 16;
			resetAllWeekCheckBox();
			break;

		case R.id.checkbox_firday:
			if (isChecked)
				notice.week += 32;
			else
				notice.week -= 32;
			resetAllWeekCheckBox();
			break;

		case R.id.checkbox_saturday:
			if (isChecked)
				notice.week += 64;
			else
				notice.week -= 64;
			resetAllWeekCheckBox();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_iv:
			finish();
			break;
		case R.id.save_btn:
			// Wheel items start at 0, so these indexes are the hour and minute values themselves.
			int begin_hour_selected = beginHourWheel.getCurrentItem();
			int begin_minute_selected = beginMinuteWheel.getCurrentItem();
			int end_hour_selected = endHourWheel.getCurrentItem();
			int end_minute_selected = endMinuteWheel.getCurrentItem();

			// The window must end later on the same day: a later begin hour fails here, and for
			// equal hours the begin minute must be strictly less, so 08:30 to 08:30 is rejected
			// while 08:30 to 08:31 passes.
			if (begin_hour_selected > end_hour_selected) {
				ToastUtil.showShort(getApplicationContext(), getString(R.string.endtime_later_than_starttime));

				return;

			}
			if (begin_hour_selected == end_hour_selected
					&& begin_minute_selected >= end_minute_selected) {
				ToastUtil.showShort(getApplicationContext(), getString(R.string.endtime_later_than_starttime));
				return;

			}
			// Builds "HH:mm" by hand, padding single digits with a zero: hour 9 and minute 5 give
			// "09:05", the form initView splits when the screen is opened again.
			if (begin_hour_selected < 10) {
				notice.beginTime = "0" + begin_hour_selected;
			} else {
				notice.beginTime = begin_hour_selected + "";
			}
			if (begin_minute_selected < 10) {
				notice.beginTime += ":0" + begin_minute_selected;
			} else {
				notice.beginTime += ":" + begin_minute_selected;
			}

			// The end time is padded the same way.
			if (end_hour_selected < 10) {
				notice.endTime = "0" + end_hour_selected;
			} else {
				notice.endTime = end_hour_selected + "";
			}
			if (end_minute_selected < 10) {
				notice.endTime += ":0" + end_minute_selected;
			} else {
				notice.endTime += ":" + end_minute_selected;
			}
			// A mask with no day selected is not sent as 0; it is replaced by the value from
			// WeekDayUtil.getWeekDayMask().
			if (notice.week == 0) {
				notice.week = WeekDayUtil.getWeekDayMask();
			}
			// The wait dialog is shown before dispatch; the reply arrives on callback.
			waitDialog.show();
			// A notice without detachId is sent with SaveDetachNoticeParams; otherwise
			// UpdateDetachNoticeParams also carries its detachId. isOpen is passed through as it
			// came in the intent.
			if (notice.detachId == null)
				NetClient.dispatchRequest(callback, new SaveDetachNoticeParams(AppState.sessionToken, AppState.currentUserId, terminalId, notice.beginTime,
						notice.endTime,notice.isOpen, notice.week), this);
			else
				NetClient.dispatchRequest(callback, new UpdateDetachNoticeParams(AppState.sessionToken, AppState.currentUserId, terminalId, notice.beginTime,
						notice.endTime,notice.isOpen, notice.week,notice.detachId), this);
			break;
		}
	}
}
