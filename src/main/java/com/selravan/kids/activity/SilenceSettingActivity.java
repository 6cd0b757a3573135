/*
 * Edits one do-not-disturb record received as a Parcelable extra. Two pairs of hour and minute
 * wheels hold the start and end times, and eight check boxes hold the days, with the days kept as
 * a 7-bit mask in silenceResult.week. initViews loads the wheels and boxes from the record before
 * it attaches listeners; onCheckedChanged then keeps week and the all-week box in step with the
 * day boxes. The save button checks the times, writes them back as HH:mm strings and sends a save
 * or an update request, depending on silenceid. Replies go to a SilenceSettingHandler built with
 * this activity, whose cancelled flag is set in onDestroy.
 */
package com.selravan.kids.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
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
import com.selravan.kids.extra.net.QuerySilenceResult;
import com.selravan.kids.extra.net.SaveSilenceParams;
import com.selravan.kids.extra.net.UpdateSilenceParams;
import com.selravan.kids.ibk.R;
import com.selravan.kids.view.WaitDialog;

/**
 * 描述：编辑勿扰设置界面
 */
public class SilenceSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
	/**
	 * The record is changed in place: begintime, endtime and week are rewritten before sending,
	 * while isopen is sent as it arrived. A null silenceid marks the record as new.
	 */
	private QuerySilenceResult silenceResult;
	
	private String terminalId;
	
	WaitDialog loadingDialog;
	
	private WheelView startHourWheel;
	
	private WheelView startMinuteWheel;
	
	private WheelView endHourWheel;
	
	private WheelView endMinuteWheel;
	
	private CheckBox allWeekBox;
	
	private CheckBox mondayBox;
	
	private CheckBox tuesdayBox;
	
	private CheckBox wednesdayBox;
	
	private CheckBox thursdayBox;
	
	private CheckBox fridayBox;
	
	private CheckBox saturdayBox;
	
	private CheckBox sundayBox;
	
	private void initViews() {
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		TextView titleView = (TextView) findViewById(R.id.title_bar_title_tv);
		titleView.setText(getString(R.string.set_silence));
		
		ImageView terIconView = (ImageView) findViewById(R.id.title_bar_terminal_icon_iv);
		terIconView.setVisibility(View.VISIBLE);
		terIconView
				.setImageBitmap(IconLoader.loadIcon(
						this,
						TerminalUtils.getUserTerminalId(terminalId),
						TerminalUtils
								.getTerminalGender(terminalId)));
		
		TextView terNameView = (TextView) findViewById(R.id.title_bar_terminal_name_tv);
		terNameView.setVisibility(View.VISIBLE);
		terNameView.setText(TerminalUtils.getTerminalName(terminalId));
		
		final int textSize=DensityUtil.getTextSize();
		
		// begintime must be "HH:mm". For example, "08:00" splits into hour 8 and minute 0. The
		// code treats each wheel's item index as the value itself, both here and on save.
		String[] startTime=silenceResult.begintime.split(":");
		startHourWheel=(WheelView)findViewById(R.id.wheelView_changeHour);
		startMinuteWheel=(WheelView)findViewById(R.id.wheelView_changeMinute);
		startHourWheel.setAdapter(new NumericWheelAdapter(0, 23));
		startHourWheel.setCyclic(true);
		startHourWheel.setCurrentItem(Integer.parseInt(startTime[0]));
		startHourWheel.setLabel(getString(R.string.hour));
		startHourWheel.setTextSize(textSize, 3);
		startMinuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
		startMinuteWheel.setCyclic(true);
		startMinuteWheel.setLabel(getString(R.string.minute));
		startMinuteWheel.setCurrentItem(Integer.parseInt(startTime[1]));
		startMinuteWheel.setTextSize(textSize, 3);
		
		// endtime is parsed the same way; a string without a colon would fail at endTime[1].
		String[] endTime=silenceResult.endtime.split(":");
		endHourWheel=(WheelView)findViewById(R.id.wheelView_changeHour2);
		endMinuteWheel=(WheelView)findViewById(R.id.wheelView_changeMinute2);
		endHourWheel.setAdapter(new NumericWheelAdapter(0, 23));
		endHourWheel.setCyclic(true);
		endHourWheel.setCurrentItem(Integer.parseInt(endTime[0]));
		endHourWheel.setLabel(getString(R.string.hour));
		endHourWheel.setTextSize(textSize, 3);
		endMinuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
		endMinuteWheel.setCyclic(true);
		endMinuteWheel.setLabel(getString(R.string.minute));
		endMinuteWheel.setCurrentItem(Integer.parseInt(endTime[1]));
		endMinuteWheel.setTextSize(textSize, 3);
		
		allWeekBox=(CheckBox)findViewById(R.id.checkbox_allweek);
		mondayBox=(CheckBox)findViewById(R.id.checkbox_monday);
		tuesdayBox=(CheckBox)findViewById(R.id.checkbox_tuesday);
		wednesdayBox=(CheckBox)findViewById(R.id.checkbox_wednesday);
		thursdayBox=(CheckBox)findViewById(R.id.checkbox_thursday);
		fridayBox=(CheckBox)findViewById(R.id.checkbox_firday);
		saturdayBox=(CheckBox)findViewById(R.id.checkbox_saturday);
		sundayBox=(CheckBox)findViewById(R.id.checkbox_sunday);
		
		// 127 is all seven bits set, so the all-week box starts checked only when every day is on.
		if(silenceResult.week==127)
			allWeekBox.setChecked(true);
		// week 的二进制位从低到高依次为周日到周六
		char bits[]=new char[7];
		// The binary digits are reversed so that bits[0] is Sunday. For 62 the string is "111110":
		// bits[0] is '0' and bits[1] to bits[5] are '1'. bits[6] keeps its default char, so
		// Saturday stays unchecked. The record's week is assumed to be between 0 and 127 so that
		// its digits fit in seven slots.
		String binary=Integer.toBinaryString(silenceResult.week);
		for(int i=0;i<binary.length();i++){
			bits[i]=binary.charAt(binary.length()-1-i);
		}
		if(bits[0]=='1')
			sundayBox.setChecked(true);
		if(bits[1]=='1')
			mondayBox.setChecked(true);
		if(bits[2]=='1')
			tuesdayBox.setChecked(true);
		if(bits[3]=='1')
			wednesdayBox.setChecked(true);
		if(bits[4]=='1')
			thursdayBox.setChecked(true);
		if(bits[5]=='1')
			fridayBox.setChecked(true);
		if(bits[6]=='1')
			saturdayBox.setChecked(true);
		
		// Listeners are attached only after the boxes are pre-checked, so the initial setChecked
		// calls do not add each day's bit to week a second time.
		allWeekBox.setOnCheckedChangeListener(this);
		mondayBox.setOnCheckedChangeListener(this);
		tuesdayBox.setOnCheckedChangeListener(this);
		wednesdayBox.setOnCheckedChangeListener(this);
		thursdayBox.setOnCheckedChangeListener(this);
		fridayBox.setOnCheckedChangeListener(this);
		saturdayBox.setOnCheckedChangeListener(this);
		sundayBox.setOnCheckedChangeListener(this);
		
		findViewById(R.id.save_btn).setOnClickListener(this);
	}
	
	private CancellableHandler callback = new SilenceSettingHandler(this);
	
	/**
	 * Detaches the all-week listener while syncing that box. Otherwise, unchecking Monday from 127
	 * (giving 125) would uncheck the all-week box, and its listener would then clear every day.
	 */
	private void refreshAllWeekBox() {
		allWeekBox.setOnCheckedChangeListener(null);
		if(silenceResult.week == 127){
			allWeekBox.setChecked(true);
		}else{
			allWeekBox.setChecked(false);
		}
		allWeekBox.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.checkbox_allweek:
            // setChecked notifies only when the state changes, so only the day boxes that flip
            // adjust week. Checking all-week from 62 adds 1 and 64, giving 127. Unchecking it from
            // 127 subtracts all seven bits, giving 0.
            mondayBox.setChecked(isChecked);
            tuesdayBox.setChecked(isChecked);
            wednesdayBox.setChecked(isChecked);
            thursdayBox.setChecked(isChecked);
            fridayBox.setChecked(isChecked);
            saturdayBox.setChecked(isChecked);
            sundayBox.setChecked(isChecked);
			break;
		case R.id.checkbox_sunday:
            if(!isChecked){
                // Each day adds or removes its own bit: Sunday 1, Monday 2, Tuesday 4, Wednesday
                // 8, Thursday 16, Friday 32, Saturday 64, matching the order decoded in initViews.
                silenceResult.week -= 1;
            }else{
                silenceResult.week += 1;
            }
            // After each day change, the all-week box is resynced to whether week equals 127.
            refreshAllWeekBox();
			break;
		case R.id.checkbox_monday:
            if(!isChecked){
                silenceResult.week -= 2;
            }else{
                silenceResult.week += 2;
            }
            refreshAllWeekBox();
			break;
		case R.id.checkbox_tuesday:
            if(!isChecked){
                silenceResult.week -= 4;
            }else{
                silenceResult.week += 4;
            }
            refreshAllWeekBox();
			break;
		case R.id.checkbox_wednesday:
            if(!isChecked){
                silenceResult.week -= 8;
            }else{
                silenceResult.week += 8;
            }
            refreshAllWeekBox();
			break;
		case R.id.checkbox_thursday:
            if(!isChecked){
            	silenceResult.week -= 16;
            }else{
            	silenceResult.week += 16;
            }
            refreshAllWeekBox();
			break;
		case R.id.checkbox_firday:
            if(!isChecked){
            	silenceResult.week -= 32;
            }else{
            	silenceResult.week += 32;
            }
            refreshAllWeekBox();
			break;
		case R.id.checkbox_saturday:
            if(!isChecked){
            	silenceResult.week -= 64;
            }else{
            	silenceResult.week += 64;
            }
            refreshAllWeekBox();
		default:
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
				int startHour=startHourWheel.getCurrentItem();
				int startMinute=startMinuteWheel.getCurrentItem();
				int endHour=endHourWheel.getCurrentItem();
				int endMinute=endMinuteWheel.getCurrentItem();
				// The end must be strictly later on the same day, so 22:00 to 06:00 and 09:30 to
				// 09:30 are both rejected. The break leaves the switch before anything is written
				// or sent.
				if(startHour>endHour){
					ToastUtil.showShort(getApplicationContext(), getString(R.string.endtime_later_than_starttime));
					break;
				}else if(startHour==endHour){
					if(startMinute>=endMinute){
						ToastUtil.showShort(getApplicationContext(), getString(R.string.endtime_later_than_starttime));
						break;
					}
				}
				// Hours and minutes are zero-padded to two digits, so hour 8 and minute 5 become
				// "08:05", the same form initViews parses.
				if(startHour<10)
					silenceResult.begintime="0"+startHour;
				else
					silenceResult.begintime=""+startHour;
				if(startMinute<10)
					silenceResult.begintime+=":0"+startMinute;
				else
					silenceResult.begintime+=":"+startMinute;
				if(endHour<10)
					silenceResult.endtime="0"+endHour;
				else
					silenceResult.endtime=""+endHour;
				if(endMinute<10)
					silenceResult.endtime+=":0"+endMinute;
				else
					silenceResult.endtime+=":"+endMinute;
				
				// An empty day selection is not sent as 0; the mask from
				// WeekDayUtil.getWeekDayMask() is sent instead.
				if(silenceResult.week==0){
					silenceResult.week = WeekDayUtil.getWeekDayMask();
				}
				// The wait dialog is shown before either request is sent.
				loadingDialog.show();
				// A null silenceid sends a save request; otherwise an update request carries the
				// existing silenceid. Both use the same field values and reply to callback.
				if (silenceResult.silenceid == null) {
                    // 提交新增的勿扰
                    SaveSilenceParams params = new SaveSilenceParams(
                            AppState.sessionToken, AppState.currentUserId,
                            terminalId, silenceResult.begintime, silenceResult.endtime,
                            silenceResult.isopen, silenceResult.week);
                    NetClient.dispatchRequest(callback, params, this);
                } else {
                    // 提交修改的勿扰
                    UpdateSilenceParams params = new UpdateSilenceParams(
                            AppState.sessionToken, AppState.currentUserId,
                            terminalId, silenceResult.begintime, silenceResult.endtime,
                            silenceResult.isopen, silenceResult.week,
                            silenceResult.silenceid);
                    NetClient.dispatchRequest(callback, params, this);
                }
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_silence_setting);
		Intent intent=getIntent();
		terminalId=intent.getStringExtra("terminalid");
		// The extra must be present: initViews reads silenceResult.begintime straight away.
		silenceResult = (QuerySilenceResult) intent.getParcelableExtra("silenceResult");
		loadingDialog = new WaitDialog(this, R.style.wait_dialog);
		initViews();
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Flags the handler so that a save or update sent before the screen closed still finds it
        // marked as cancelled.
        callback.cancelled = true;
    }

}
