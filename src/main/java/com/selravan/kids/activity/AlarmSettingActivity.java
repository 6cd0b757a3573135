/*
 * Creates or edits one terminal alarm from a name field, hour and minute wheels and eight week
 * checkboxes, then sends it to the server. onCreate reads the intent extras, builds the views from
 * the passed time and terminal id, and applies the passed week mask to the day boxes. Through
 * onCheckedChanged each day box stores its bit (Sunday 1, Monday 2, up to Saturday 64) in its own
 * field, and the all-week box mirrors whether those bits add up to 127. On save the bits are
 * summed into weekMask and the wheels give a zero-padded time. alarmType 1 then sends updatealarm
 * and alarmType 2 sends savealarm, each through a ServerRequestTask with the wait dialog.
 */
package com.selravan.kids.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.WeekDayUtil;
import com.selravan.kids.extra.chooseterminalgallery.IconLoader;
import com.selravan.kids.extra.datepicker.NumericWheelAdapter;
import com.selravan.kids.extra.datepicker.WheelView;
import com.selravan.kids.ibk.R;
import com.selravan.kids.navigation.ServerRequestTask;
import com.selravan.kids.view.WaitDialog;

import org.json.JSONException;
import org.json.JSONObject;

// 闹钟
public class AlarmSettingActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener{

	Context context;
	Handler updateHandler = new UpdateAlarmHandler(this);
	Handler saveHandler = new SaveAlarmHandler(this);
	WaitDialog waitDialog;
	/**
	 * 1 edits an existing alarm and 2 creates one; the default 0 from a missing extra makes save
	 * send nothing.
	 */
	int alarmType;
	int week, hour, minute, isopen, ringId;
	String time, alarmId;

	private EditText nameEt;
	
	boolean destroyed;
	/**
	 * timeText holds "07:00" until a save overwrites it with the wheel time.
	 */
	String terminalId, timeText = "07:00", requestJson;
	int weekMask, status = 0;
	boolean enabled = true;
	/**
	 * Each holds 0 or its day's bit value; only onCheckedChanged writes them, and their sum is the
	 * week mask.
	 */
	int sundayBit, mondayBit, tuesdayBit, wednesdayBit, thursdayBit,
			fridayBit, saturdayBit;

	WheelView minuteWheel;
	WheelView hourWheel;
	CheckBox allWeekCb, sundayCb, mondayCb, tuesdayCb, wednesdayCb,
			thursdayCb, fridayCb, saturdayCb;
	/**
	 * weekBits[i] is bit i of week as "0" or "1", with index 0 for Sunday; positions above the
	 * highest set bit keep their initial "0".
	 */
	String[] weekBits = new String[] { "0", "0", "0", "0", "0", "0", "0" };

	/**
	 * isopen comes from the intent extra (0 if absent), and ringid is sent as 1 rather than
	 * ringId; onClick sets weekMask and timeText before this runs.
	 */
	private String buildUpdateJson(String name) {
		JSONObject root = new JSONObject();
		String result = null;
		try {
			root.put("userkey", AppState.sessionToken);
			root.put("userid", AppState.currentUserId);
			root.put("alarmid", alarmId);
			root.put("terminalid", terminalId);
			root.put("ringid", 1);
			root.put("isopen", isopen);
			root.put("time", timeText);
			root.put("week", weekMask);
			root.put("cmd", "updatealarm");
			root.put("name", name);
			result = root.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * A new alarm is always sent switched on (isopen 1) and carries no alarmid.
	 */
	private String buildSaveJson(String name) {
		JSONObject root = new JSONObject();
		String result = null;
		try {
			root.put("userkey", AppState.sessionToken);
			root.put("userid", AppState.currentUserId);
			root.put("week", weekMask);
			root.put("terminalid", terminalId);
			root.put("ringid", 1);
			root.put("isopen", 1);
			root.put("time", timeText);
			root.put("cmd", "savealarm");
			root.put("name", name);
			result = root.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	private void initViews() {
		String name = getIntent().getStringExtra("name");
		nameEt = (EditText) findViewById(R.id.alarm_name_et);
		if(name != null) {
			nameEt.setText(name);
			nameEt.setSelection(name.length());
		}
		findViewById(R.id.save_btn).setOnClickListener(this);
		
		context = this;
		((TextView)findViewById(R.id.title_bar_title_tv)).setText(getString(R.string.alarm_settings));
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		ImageView terminalIcon = (ImageView) findViewById(R.id.title_bar_terminal_icon_iv);
		terminalIcon.setVisibility(View.VISIBLE);
		terminalIcon.setImageBitmap(IconLoader.loadIcon(this, TerminalUtils
				.getUserTerminalId(terminalId), TerminalUtils
				.getTerminalGender(terminalId)));
		TextView terminalNameTv = (TextView) findViewById(R.id.title_bar_terminal_name_tv);
		terminalNameTv.setVisibility(View.VISIBLE);
		terminalNameTv.setText(TerminalUtils.getTerminalName(terminalId));

		int N = DensityUtil.getTextSize();
		// time must look like "H:M" with numeric parts: without a colon times[1] throws
		// ArrayIndexOutOfBoundsException, and a non-number makes parseInt throw. An unpadded
		// "7:05" reads as hour 7, minute 5.
		String[] times = time.split(":");
		hourWheel = (WheelView) findViewById(R.id.wheelView_changeMinute);
		// With range 0-23 the item index equals the hour, so setCurrentItem takes the parsed hour
		// and getCurrentItem returns it on save; the minute wheel does the same with 0-59.
		hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
		hourWheel.setCyclic(true);
		hourWheel.setCurrentItem(Integer.parseInt(times[0]));
		hourWheel.setLabel(getString(R.string.hour));
		hourWheel.setTextSize(N, 5);
		minuteWheel = (WheelView) findViewById(R.id.wheelView_changeSecond);
		minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
		minuteWheel.setCyclic(true);
		minuteWheel.setLabel(getString(R.string.minute));
		minuteWheel.setCurrentItem(Integer.parseInt(times[1]));
		minuteWheel.setTextSize(N, 5);
		allWeekCb = (CheckBox) findViewById(R.id.checkbox_allweek);
		allWeekCb.setOnCheckedChangeListener(this);
		mondayCb = (CheckBox) findViewById(R.id.checkbox_monday);
		mondayCb.setOnCheckedChangeListener(this);
		tuesdayCb = (CheckBox) findViewById(R.id.checkbox_tuesday);
		tuesdayCb.setOnCheckedChangeListener(this);
		wednesdayCb = (CheckBox) findViewById(R.id.checkbox_wednesday);
		wednesdayCb.setOnCheckedChangeListener(this);
		thursdayCb = (CheckBox) findViewById(R.id.checkbox_thursday);
		thursdayCb.setOnCheckedChangeListener(this);
		fridayCb = (CheckBox) findViewById(R.id.checkbox_firday);
		fridayCb.setOnCheckedChangeListener(this);
		saturdayCb = (CheckBox) findViewById(R.id.checkbox_saturday);
		saturdayCb.setOnCheckedChangeListener(this);
		sundayCb = (CheckBox) findViewById(R.id.checkbox_sunday);
		sundayCb.setOnCheckedChangeListener(this);
	}
	
	private void applyWeekToCheckboxes() {
		if (week == 127) // 如果闹钟星期位码是1111111,代表是每天的闹钟
			allWeekCb.setChecked(true);
		String weekStr = Integer.toBinaryString(week); // 数字转二进制字符串
		// 二进制字符串转数组
		for (int i = 0; i < weekStr.length(); i++) {
			// Reverses the binary string so weekBits[0] gets the lowest bit: week 18 gives
			// "10010", so i=0 writes weekBits[4]="1" and i=3 writes weekBits[1]="1", which checks
			// Monday and Thursday. week must be in 0..127, since a longer string would index past
			// the seven slots.
			weekBits[weekStr.length() - (i + 1)] = weekStr.charAt(i) + "";
		}
		// Each setChecked that changes a box fires onCheckedChanged, which sets the day bit
		// fields; the boxes start unchecked, so setChecked(false) here changes nothing.
		for (int i = 0; i < weekBits.length; i++) {
			switch (i) {
			case 0:
				if (weekBits[0].equals("1")) {
					sundayCb.setChecked(true);
				} else {
					sundayCb.setChecked(false);
				}
				break;
			case 1:
				if (weekBits[1].equals("1")) {
					mondayCb.setChecked(true);
				} else {
					mondayCb.setChecked(false);
				}
				break;
			case 2:
				if (weekBits[2].equals("1")) {
					tuesdayCb.setChecked(true);
				} else {
					tuesdayCb.setChecked(false);
				}
				break;
			case 3:
				if (weekBits[3].equals("1")) {
					wednesdayCb.setChecked(true);
				} else {
					wednesdayCb.setChecked(false);
				}
				break;
			case 4:
				if (weekBits[4].equals("1")) {
					thursdayCb.setChecked(true);
				} else {
					thursdayCb.setChecked(false);
				}
				break;
			case 5:
				if (weekBits[5].equals("1")) {
					fridayCb.setChecked(true);
				} else {
					fridayCb.setChecked(false);
				}
				break;
			case 6:
				if (weekBits[6].equals("1")) {
					saturdayCb.setChecked(true);
				} else {
					saturdayCb.setChecked(false);
				}
				break;
			}
		}
	}
	
	private void updateAllWeekCheckbox(){
		// The listener is detached while the box is set, because otherwise it would cascade:
		// unchecking Monday out of a full week (sum 125) would uncheck all seven days instead of
		// only clearing the all-week box.
		allWeekCb.setOnCheckedChangeListener(null);
		// Same sum as weekMask on save; 127 means every day bit is set.
		int currentWeek = thursdayBit + mondayBit + tuesdayBit + wednesdayBit
				+ fridayBit + saturdayBit + sundayBit;
		if (currentWeek == 127) {
			allWeekCb.setChecked(true);
			allWeekCb.setTextColor(getResources().getColor(R.color.app_blue));
		} else {
			allWeekCb.setChecked(false);
			allWeekCb.setTextColor(getResources().getColor(R.color.text2));
		}
		allWeekCb.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.checkbox_allweek:
			// Checking each day box fires that box's own case below, which sets its bit and calls
			// updateAllWeekCheckbox; a box already in the target state fires nothing.
			if (isChecked) {
				mondayCb.setChecked(true);
				tuesdayCb.setChecked(true);
				wednesdayCb.setChecked(true);
				thursdayCb.setChecked(true);
				fridayCb.setChecked(true);
				saturdayCb.setChecked(true);
				sundayCb.setChecked(true);
				allWeekCb.setTextColor(getResources().getColor(R.color.app_blue));
			} else {
				mondayCb.setChecked(false);
				tuesdayCb.setChecked(false);
				wednesdayCb.setChecked(false);
				thursdayCb.setChecked(false);
				fridayCb.setChecked(false);
				saturdayCb.setChecked(false);
				sundayCb.setChecked(false);
				allWeekCb.setTextColor(getResources().getColor(R.color.text2));
			}
			break;
		case R.id.checkbox_sunday:
			if (isChecked) {
				sundayCb.setTextColor(getResources().getColor(R.color.app_blue));
				// Sunday is the lowest bit, matching weekBits[0] and the value 1 that
				// AlarmListActivity picks on a Saturday.
				sundayBit = 1;
			} else {
				sundayCb.setTextColor(getResources().getColor(R.color.text2));
				sundayBit = 0;
			}
			updateAllWeekCheckbox();
			break;
		case R.id.checkbox_monday:
			if (isChecked) {
				mondayCb.setTextColor(getResources().getColor(R.color.app_blue));
				mondayBit = 2;
			} else {
				mondayCb.setTextColor(getResources().getColor(R.color.text2));
				mondayBit = 0;
			}
			updateAllWeekCheckbox();
			break;
		case R.id.checkbox_tuesday:
			if (isChecked) {
				tuesdayCb.setTextColor(getResources().getColor(R.color.app_blue));
				tuesdayBit = 4;
			} else {
				tuesdayCb.setTextColor(getResources().getColor(R.color.text2));
				tuesdayBit = 0;
			}
			updateAllWeekCheckbox();
			break;
		case R.id.checkbox_wednesday:
			if (isChecked) {
				wednesdayCb.setTextColor(getResources().getColor(R.color.app_blue));
				wednesdayBit = 8;
			} else {
				wednesdayCb.setTextColor(getResources().getColor(R.color.text2));
				wednesdayBit = 0;
			}
			updateAllWeekCheckbox();
			break;
		case R.id.checkbox_thursday:
			if (isChecked) {
				thursdayCb.setTextColor(getResources().getColor(R.color.app_blue));
				thursdayBit = 16;
			} else {
				thursdayCb.setTextColor(getResources().getColor(R.color.text2));
				thursdayBit = 0;
			}
			updateAllWeekCheckbox();
			break;
		case R.id.checkbox_firday:
			if (isChecked) {
				fridayCb.setTextColor(getResources().getColor(R.color.app_blue));
				fridayBit = 32;
			} else {
				fridayCb.setTextColor(getResources().getColor(R.color.text2));
				fridayBit = 0;
			}
			updateAllWeekCheckbox();
			break;
		case R.id.checkbox_saturday:
			if (isChecked) {
				saturdayCb.setTextColor(getResources().getColor(R.color.app_blue));
				saturdayBit = 64;
			} else {
				saturdayCb.setTextColor(getResources().getColor(R.color.text2));
				saturdayBit = 0;
			}
			updateAllWeekCheckbox();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_btn:
			String name = nameEt.getText().toString().trim();
			// A blank or whitespace-only name is replaced with the alarm string resource.
			if ("".equals(name)) {
				name = getString(R.string.alarm);
			}
			weekMask = thursdayBit + mondayBit + tuesdayBit + wednesdayBit
					+ fridayBit + saturdayBit + sundayBit;
			hour = hourWheel.getCurrentItem();
			minute = minuteWheel.getCurrentItem();
			// Both parts are padded to two digits, so hour 7 and minute 5 give "07:05".
			timeText = (hour < 10 ? "0" + hour : "" + hour) + ":"
					+ (minute < 10 ? "0" + minute : "" + minute);
			if (alarmType == 1) {
				// An edit with no day checked falls back to WeekDayUtil.getWeekDayMask().
				if(weekMask == 0) {
					weekMask = WeekDayUtil.getWeekDayMask();
				}
				String updateJson = buildUpdateJson(name);
				new ServerRequestTask(waitDialog, updateHandler, "resultcode", context).execute(updateJson);
			} else if (alarmType == 2) {
				// A new alarm with no day checked falls back to the week extra, which
				// AlarmListActivity sets to the next day's bit.
				if(weekMask == 0) {
					weekMask = week;
				}
				requestJson = buildSaveJson(name);
				new ServerRequestTask(waitDialog, saveHandler, "resultcode", context).execute(requestJson);
			}
			break;
		case R.id.title_bar_left_iv:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarmsetting);
		waitDialog = new WaitDialog(this, R.style.wait_dialog);

		Intent intent = getIntent();
		// Extras are read before initViews, which parses time and uses terminalId.
		// applyWeekToCheckboxes runs last because it needs the checkboxes and their listeners in
		// place to set the day bits.
		alarmType = intent.getIntExtra("alarmType", 0);
		terminalId = intent.getStringExtra("terminalid");
		time = intent.getStringExtra("time");
		week = intent.getIntExtra("week", 0);
		isopen = intent.getIntExtra("isopen", 0);
		ringId = intent.getIntExtra("ringid", 1);
		alarmId = intent.getStringExtra("alarmid");
		initViews();
		applyWeekToCheckboxes();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}
}
