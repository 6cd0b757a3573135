package com.selravan.kids.activity;

import android.widget.CompoundButton;

/**
 * Holds the SMS switch at its old state and asks the activity to send the change; the 1053 reply
 * flips it.
 */
class SmsSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final TerminalSettingHandler2 parent;
	SmsSwitchListener(TerminalSettingHandler2 p) {
		parent = p;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// keep the old state until the server confirms the change
		buttonView.setChecked(!isChecked);
		// The requested state is isChecked, not the switch's current state, which has just been
		// reverted.
		parent.activity.setSmsOpen(buttonView, isChecked);
	}
}
