/*
 * Settings page whose rows call actions on TerminalSettingCenterActivity. Mode 0 hides the power
 * off, change owner and SMS rows; any other mode shows them and syncs the SMS checkbox with the
 * activity. The mode is kept in the inherited position field, which createView reads and setMode
 * writes.
 */
package com.selravan.kids.extra.viewpager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.selravan.kids.activity.TerminalSettingCenterActivity;
import com.selravan.kids.ibk.R;

public class SettingPagerItem extends PagerItem implements View.OnClickListener {
	private View poweroffRow, changeOwnerRow, poweroffDivider, changeOwnerDivider;
	private View smsSettingDivider, smsSettingRow;
	private CheckBox smsSettingCheckBox;
	private CompoundButton.OnCheckedChangeListener smsCheckedListener;
	/**
	 * The context is the settings centre; smsListener handles the SMS switch.
	 */
	public SettingPagerItem(Context context, CompoundButton.OnCheckedChangeListener smsListener) {
		super(context);
		// Assigned only after super returns, so createView ran while this listener was still null;
		// setMode is what attaches it to the checkbox.
		smsCheckedListener = smsListener;
	}
	
	/**
	 * Any nonzero mode shows the rows, whereas createView checks for exactly 1.
	 */
	public void setMode(int mode){
		position = mode;
		if (position==0) {
			poweroffRow.setVisibility(View.GONE);
			poweroffDivider.setVisibility(View.GONE);
			changeOwnerRow.setVisibility(View.GONE);
			changeOwnerDivider.setVisibility(View.GONE);
			smsSettingRow.setVisibility(View.GONE);
			smsSettingDivider.setVisibility(View.GONE);
		}else{
			poweroffRow.setOnClickListener(this);
			changeOwnerRow.setOnClickListener(this);
			boolean isSmsOpen = ((TerminalSettingCenterActivity)context).isSmsOpen();
			// The listener is detached while the checked state is set, so syncing from the
			// activity does not fire it as if the user had toggled it.
			smsSettingCheckBox.setOnCheckedChangeListener(null);
			smsSettingCheckBox.setChecked(isSmsOpen);
			smsSettingCheckBox.setOnCheckedChangeListener(smsCheckedListener);
			poweroffRow.setVisibility(View.VISIBLE);
			poweroffDivider.setVisibility(View.VISIBLE);
			changeOwnerRow.setVisibility(View.VISIBLE);
			changeOwnerDivider.setVisibility(View.VISIBLE);
			smsSettingRow.setVisibility(View.VISIBLE);
			smsSettingDivider.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public View createView(){
		View view = LayoutInflater.from(context).inflate(R.layout.pager_setting, null);
		poweroffRow = view.findViewById(R.id.poweroff_rl);
		changeOwnerRow = view.findViewById(R.id.change_owner_rl);
		poweroffDivider = view.findViewById(R.id.poweroff_divider);
		changeOwnerDivider = view.findViewById(R.id.change_owner_divider);
		smsSettingRow = view.findViewById(R.id.sms_setting_rl);
		smsSettingDivider = view.findViewById(R.id.sms_setting_divider);
		smsSettingCheckBox = (CheckBox) view.findViewById(R.id.sms_setting_cb);
		// This runs during the super constructor, while position is still 0, so construction
		// always takes the hidden branch; call setMode to show the extra rows.
		if(position==1){
			poweroffRow.setOnClickListener(this);
			changeOwnerRow.setOnClickListener(this);
			boolean isSmsOpen = ((TerminalSettingCenterActivity)context).isSmsOpen();
			smsSettingCheckBox.setChecked(isSmsOpen);
			smsSettingCheckBox.setOnCheckedChangeListener(smsCheckedListener);
		}else{
			poweroffRow.setVisibility(View.GONE);
			changeOwnerRow.setVisibility(View.GONE);
			poweroffDivider.setVisibility(View.GONE);
			changeOwnerDivider.setVisibility(View.GONE);
			smsSettingRow.setVisibility(View.GONE);
			smsSettingDivider.setVisibility(View.GONE);
		}
		// The silence, ring and delete rows are wired in every mode.
		view.findViewById(R.id.silence_rl).setOnClickListener(this);
		view.findViewById(R.id.search_rl).setOnClickListener(this);
		view.findViewById(R.id.delete_terminal_rl).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Each row forwards to the activity; the cast requires the context to be a
		// TerminalSettingCenterActivity.
		switch (v.getId()) {
		case R.id.delete_terminal_rl:
			((TerminalSettingCenterActivity)context).showConfirmDialog();
			break;
		case R.id.change_owner_rl:
			((TerminalSettingCenterActivity)context).showTransferAdminDialog();
			break;
		case R.id.search_rl:
			((TerminalSettingCenterActivity)context).ringTerminal();
			break;
		case R.id.poweroff_rl:
			((TerminalSettingCenterActivity)context).showPowerOffDialog();
			break;
		case R.id.silence_rl:
			((TerminalSettingCenterActivity)context).openSilenceSettings();
			break;
		default:
			break;
		}
	}
}
