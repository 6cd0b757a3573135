/*
 * Pager page showing a terminal user's profile. createView fills text views from the info object,
 * and row clicks open pickers on the settings activity that edit those text views. collectInfo
 * then reads the edited text back into the same info object, so the text views hold the state
 * between editing and saving.
 */
package com.selravan.kids.extra.viewpager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selravan.kids.activity.TerminalSettingCenterActivity;
import com.selravan.kids.extra.net.QueryUserTerminalInfoResult;
import com.selravan.kids.ibk.R;

public class InfoPagerItem extends PagerItem implements View.OnClickListener{
	/**
	 * These fields must stay without initializers: createView assigns them during the super
	 * constructor, and an initializer would run afterwards and reset them to null.
	 */
	private TextView nameView, genderView, birthdayView, relationView, heightView, weightView, mobileView;
	
	public InfoPagerItem(Context context, QueryUserTerminalInfoResult info) {
		super(context, info);
	}

	@Override
	public View createView(){
		// This runs from the PagerItem constructor that takes info, so info is already set here;
		// the inflated view is created without a parent.
		View view = LayoutInflater.from(context).inflate(R.layout.pager_info, null);
		view.findViewById(R.id.birthday_rl).setOnClickListener(this);
		view.findViewById(R.id.mobile_rl).setOnClickListener(this);
		view.findViewById(R.id.raletion_rl).setOnClickListener(this);
		view.findViewById(R.id.weight_rl).setOnClickListener(this);
		view.findViewById(R.id.height_rl).setOnClickListener(this);
		view.findViewById(R.id.gender_rl).setOnClickListener(this);
		
		birthdayView = (TextView) view.findViewById(R.id.birthday_tv);
		birthdayView.setText(info.birthday);
		mobileView = (TextView) view.findViewById(R.id.mobile_tv);
		mobileView.setText(info.mobile);
		relationView = (TextView) view.findViewById(R.id.raletion_tv);
		relationView.setText(info.relation);
		nameView = (TextView) view.findViewById(R.id.name_tv);
		nameView.setText(info.name);
		genderView = (TextView) view.findViewById(R.id.gender_tv);
		// Gender 1 shows male and 2 shows female; any other value leaves the layout's default
		// text.
		if (info.gender == 1) {
			genderView.setText(context.getString(R.string.male));
		}else if (info.gender == 2) {
			genderView.setText(context.getString(R.string.female));
		}
		heightView = (TextView) view.findViewById(R.id.height_tv);
		// A zero height or weight is left blank, and collectInfo reads blank text back as 0.
		if (info.height!=0) {
			heightView.setText(info.height+"cm");
		}
		weightView = (TextView) view.findViewById(R.id.weight_tv);
		if (info.weight!=0) {
			weightView.setText(info.weight+"kg");
		}
		return view;
	}
	
	/**
	 * Works only after createView has run, because nameView is assigned there.
	 */
	public void setName(String name){
		nameView.setText(name);
	}
	
	/**
	 * Writes into and returns the same info instance that was passed to the constructor, rather
	 * than a copy.
	 */
	public QueryUserTerminalInfoResult collectInfo(){
		info.birthday = birthdayView.getText().toString();
		info.mobile = mobileView.getText().toString();
		info.relation = relationView.getText().toString();
		// Anything other than the male string, including empty text, is stored as 2.
		info.gender = (context.getString(R.string.male).equals(genderView.getText().toString()) ? 1 : 2);
		try{
			String height = heightView.getText().toString();			
			// Example: "120cm" has its last two characters stripped and parses to 120; text
			// without the suffix gives 0. A parse failure skips the remaining assignments, so if
			// height fails, weight is not read.
			info.height = height.endsWith("cm") ? Integer.parseInt(height.substring(0, height.length()-2)) : 0;
			String weight = weightView.getText().toString();			
			info.weight = weight.endsWith("kg") ? Integer.parseInt(weight.substring(0, weight.length()-2)) : 0;
		}catch (Exception e) {
		}
		return info;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.birthday_rl:
			((TerminalSettingCenterActivity)context).showBirthdayPicker(birthdayView);
			break;
		case R.id.gender_rl:
			((TerminalSettingCenterActivity)context).showGenderPicker(genderView);
			break;
		case R.id.height_rl:
			((TerminalSettingCenterActivity)context).showHeightPicker(heightView);
			break;
		case R.id.weight_rl:
			((TerminalSettingCenterActivity)context).showWeightPicker(weightView);
			break;
		case R.id.mobile_rl:
			((TerminalSettingCenterActivity)context).showNameEditDialog(4, mobileView);
			break;
		case R.id.raletion_rl:
			((TerminalSettingCenterActivity)context).showRelationPicker(relationView);
			break;
		default:
			break;
		}
	}

}
