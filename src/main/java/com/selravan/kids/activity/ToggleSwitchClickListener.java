package com.selravan.kids.activity;

import android.view.View;

import com.selravan.kids.ibk.R;

/**
 * Toggles the line switch: flips activity.locusDrawn and swaps the switch image so the icon always
 * matches the flag.
 */
class ToggleSwitchClickListener implements View.OnClickListener {
	final MyMainActivity activity;

	ToggleSwitchClickListener(MyMainActivity myMainActivity) {
		activity = myMainActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.locusDrawn) {

			activity.locusDrawn = false;
			activity.lineSwitch.setImageResource(R.drawable.switch_close);
		} else {

			activity.locusDrawn = true;
			activity.lineSwitch.setImageResource(R.drawable.switch_open);
		}

	}
}
