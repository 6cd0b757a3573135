/*
 * Shows a seven-day repetition picker in which tapping a row toggles that day's check image and
 * flag, and the back button closes the screen. initViews binds the seven images and row layouts
 * and makes this activity the click listener of every row. onClick then switches on the id of the
 * clicked view.
 */
package com.selravan.kids.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravan.kids.ibk.R;

/**
 * 重复周期
 *
 */
public class AlarmRepetitionActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Image and row fields pair up by day; onClick changes the image of the row that was tapped.
	 */
	ImageView sundayImage,mondayImage,tuesdayImage,wednesdayImage,thursdayImage,fridayImage,saturdayImage;
	RelativeLayout sundayLayout,mondayLayout,tuesdayLayout,wednesdayLayout,thursdayLayout,fridayLayout,saturdayLayout;
	/**
	 * All seven flags start false, and each flag runs opposite to its image: a true flag means the
	 * image has been hidden.
	 */
	boolean sundayChecked , mondayChecked;
	boolean tuesdayChecked , wednesdayChecked;
	boolean thursdayChecked , fridayChecked, saturdayChecked;
	/**
	 * Must run after setContentView, since each findViewById here reads the
	 * activity_alarmrepetition layout; a row left without this listener would ignore taps.
	 */
	private void initViews() {
		((TextView)findViewById(R.id.title_bar_title_tv)).setText(getString(R.string.repetition));
		((ImageView)findViewById(R.id.title_bar_left_iv)).setOnClickListener(this);
		sundayImage = (ImageView) findViewById(R.id.sunday_image);
		mondayImage = (ImageView) findViewById(R.id.monday_image);
		tuesdayImage = (ImageView) findViewById(R.id.tuesday_image);
		wednesdayImage = (ImageView) findViewById(R.id.wednesday_image);
		thursdayImage = (ImageView) findViewById(R.id.thursday_image);
		fridayImage = (ImageView) findViewById(R.id.friday_image);
		saturdayImage = (ImageView) findViewById(R.id.saturday_image);
		sundayLayout = (RelativeLayout) findViewById(R.id.sunday_layout);
		sundayLayout.setOnClickListener(this);
		mondayLayout = (RelativeLayout) findViewById(R.id.monday_layout);
		mondayLayout.setOnClickListener(this);
		tuesdayLayout = (RelativeLayout) findViewById(R.id.tuesday_layout);
		tuesdayLayout.setOnClickListener(this);
		wednesdayLayout = (RelativeLayout) findViewById(R.id.wednesday_layout);
		wednesdayLayout.setOnClickListener(this);
		thursdayLayout = (RelativeLayout) findViewById(R.id.thursday_layout);
		thursdayLayout.setOnClickListener(this);
		fridayLayout = (RelativeLayout) findViewById(R.id.friday_layout);
		fridayLayout.setOnClickListener(this);
		saturdayLayout = (RelativeLayout) findViewById(R.id.saturday_layout);
		saturdayLayout.setOnClickListener(this);
	}

	private void initData() {
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarmrepetition);
		initViews();
		initData();
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sunday_layout:
			// On the first tap the flag is false, so the image goes INVISIBLE and the flag becomes
			// true; the second tap shows the image and clears the flag, and so on in turn. Every
			// day case below follows this pattern.
			if(sundayChecked){
				sundayImage.setVisibility(View.VISIBLE);
				sundayChecked = false;
			}else{
				sundayImage.setVisibility(View.INVISIBLE);
				sundayChecked = true;
			}
			break;
		case R.id.monday_layout:
			if(mondayChecked){
				mondayImage.setVisibility(View.VISIBLE);
				mondayChecked = false;
			}else{
				mondayImage.setVisibility(View.INVISIBLE);
				mondayChecked = true;
			}
			break;
		case R.id.tuesday_layout:
			if(tuesdayChecked){
				tuesdayImage.setVisibility(View.VISIBLE);
				tuesdayChecked = false;
			}else{
				tuesdayImage.setVisibility(View.INVISIBLE);
				tuesdayChecked = true;
			}
			break;
		case R.id.wednesday_layout:
			if(wednesdayChecked){
				wednesdayImage.setVisibility(View.VISIBLE);
				wednesdayChecked = false;
			}else{
				wednesdayImage.setVisibility(View.INVISIBLE);
				wednesdayChecked = true;
			}
			break;
		case R.id.thursday_layout:
			if(thursdayChecked){
				thursdayImage.setVisibility(View.VISIBLE);
				thursdayChecked = false;
			}else{
				thursdayImage.setVisibility(View.INVISIBLE);
				thursdayChecked = true;
			}
			break;
		case R.id.friday_layout:
			if(fridayChecked){
				fridayImage.setVisibility(View.VISIBLE);
				fridayChecked = false;
			}else{
				fridayImage.setVisibility(View.INVISIBLE);
				fridayChecked = true;
			}
			break;
		case R.id.saturday_layout:
			if(saturdayChecked){
				saturdayImage.setVisibility(View.VISIBLE);
				saturdayChecked = false;
			}else{
				saturdayImage.setVisibility(View.INVISIBLE);
				saturdayChecked = true;
			}
			break;
		// Back closes the screen; the day flags are held only in this instance.
		case R.id.title_bar_left_iv:
			finish();
			break;
		default:
			break;
		}
		
	}

}
