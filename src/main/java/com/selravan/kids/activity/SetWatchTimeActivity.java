/*
 * Lets the user pick a date and a time for one terminal and sends them to the server as a single
 * string. onCreate reads the terminal id from the intent, fills the date and time labels with the
 * current moment, and sets up the title bar with that terminal's name and icon. Tapping either
 * label opens a picker dialog seeded from the current date or time string. The submit button joins
 * the two strings and wraps them with the session token and user id into a socket request.
 */
package com.selravan.kids.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.chooseterminalgallery.IconLoader;
import com.selravan.kids.extra.net.SetWatchTimeParams;
import com.selravan.kids.extra.dialog.DatePickerDialog2;
import com.selravan.kids.extra.dialog.TimePickerDialog;
import com.selravan.kids.ibk.R;
import com.selravan.kids.network.SocketRequest;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SetWatchTimeActivity extends BaseActivity implements View.OnClickListener {

	TextView dateView;
	TextView timeView;
	private Button submitButton;
	
	/**
	 * Held as "yyyy-MM-dd" and "HH:mm" text. The pickers split them on "-" and ":", and submit
	 * joins them with a space, so both formats must stay in step with formatDateOrTime.
	 */
	String date;
	String time;
	
	private TextView titleView;
	private ImageView leftIcon;
	private TextView terminalNameView;
	private ImageView terminalIcon;
	
	private String terminalId;
	
	/**
	 * Seed values for the pickers. month is zero-based like Calendar.MONTH, so it is one less than
	 * the month digits in date.
	 */
	int year = 0;
	int month = 0;
	int day = 0;
	
	int hour = 0;
	int minute = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setwatchtime);
        // Read before initTitleBar, which looks up the terminal's name, user terminal id and
        // gender from this id.
        terminalId = getIntent().getStringExtra("terminalid");
		
		initDateTimeViews();
    	initTitleBar();
	}
	
	private void initDateTimeViews(){
		submitButton = (Button) findViewById(R.id.submit_bt);
		dateView = (TextView) findViewById(R.id.date_tv);
		timeView = (TextView) findViewById(R.id.time_tv);
    	dateView.setOnClickListener(this);
    	timeView.setOnClickListener(this);
    	submitButton.setOnClickListener(this);
    	
    	// Both strings start as the current moment, so on first open the pickers take the parsing
    	// branch rather than the Calendar branch.
    	date = formatDateOrTime(0);
    	time = formatDateOrTime(1);
    	timeView.setText(time);
    	dateView.setText(date);
	}
	
	private void initTitleBar() {
		titleView = (TextView)findViewById(R.id.title_bar_title_tv);
        leftIcon = (ImageView)findViewById(R.id.title_bar_left_iv);
        terminalNameView = (TextView)findViewById(R.id.title_bar_terminal_name_tv);
        terminalIcon = (ImageView)findViewById(R.id.title_bar_terminal_icon_iv);
        
        titleView.setText(R.string.datetime);
        leftIcon.setOnClickListener(new WatchTimeBackListener(this));
        titleView.setOnClickListener(new WatchTimeTitleListener(this));
        
        terminalNameView.setVisibility(View.VISIBLE);
        terminalNameView.setText(TerminalUtils.getTerminalName(terminalId));
        terminalIcon.setVisibility(View.VISIBLE);
        Bitmap bitmap = IconLoader.loadIcon(this, TerminalUtils.getUserTerminalId(terminalId), TerminalUtils.getTerminalGender(terminalId));
        terminalIcon.setImageBitmap(bitmap);
	}

	private void submitWatchTime(){
		// The two strings combine into one "yyyy-MM-dd HH:mm" value. The request carries the
		// global session token and user id, goes out through sendRequest, and its reply is handled
		// by SetWatchTimeCallback.
		String dateTime = date + " " + time;
		SetWatchTimeParams params = new SetWatchTimeParams(AppState.sessionToken, AppState.currentUserId, terminalId, dateTime);
		SocketRequest request = new SocketRequest(params, new SetWatchTimeCallback(this));
		sendRequest(request);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.time_tv:
			showTimePicker();
			break;
		case R.id.date_tv:
			showDatePicker();
			break;
		case R.id.submit_bt:
			submitWatchTime();
			break;
		default:
			break;
		}
	}
	
	private void showTimePicker(){
		// With no stored time the current clock is used. Otherwise "HH:mm" is split on the colon,
		// so "09:05" gives hour 9 and minute 5.
		if(TextUtils.isEmpty(time)){
			Calendar c = Calendar.getInstance();
			hour = c.get(Calendar.HOUR_OF_DAY);
			minute = c.get(Calendar.MINUTE);
		} else{
			String[] hourAndMinute = time.split(":");
			hour = Integer.parseInt(hourAndMinute[0]);
			minute = Integer.parseInt(hourAndMinute[1]);
		}
		
        TimePickerDialog dialog = new TimePickerDialog(this, new TimeSetListener(this), hour, minute);
        dialog.show();
	}
	
	private void showDatePicker(){
		if(TextUtils.isEmpty(date)){
			Calendar c = Calendar.getInstance();
	        year = c.get(Calendar.YEAR);
	        month = c.get(Calendar.MONTH);
	        day = c.get(Calendar.DAY_OF_MONTH);
		}else{
			String[] yearAndMonthAndDay = date.split("-");
			year = Integer.parseInt(yearAndMonthAndDay[0]);
			// The stored month is one-based text, so 1 is subtracted for the picker: a month part
			// of "03" becomes 2.
			month = Integer.parseInt(yearAndMonthAndDay[1]) - 1;
			day = Integer.parseInt(yearAndMonthAndDay[2]);
		}
		
		DatePickerDialog2 dialog = new DatePickerDialog2(this, new DateSetListener(this), year, month, day);
		dialog.show();
	}
	
	/**
	 * Type 0 gives today as "yyyy-MM-dd" and type 1 the current 24-hour "HH:mm"; any other type
	 * returns an empty string. Both formats use the device's default locale and time zone.
	 */
	private String formatDateOrTime(int type){
		String result = "";
		switch(type){
		case 0:
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			result =df.format(new Date());
			break;
		case 1:
			SimpleDateFormat tf = new SimpleDateFormat("HH:mm");
			result = tf.format(new Date());
			break;
		default:
			break;
		}
		return result;
	}
}
