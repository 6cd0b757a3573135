/*
 * Maps the chosen rule radio button to activity.notice and updates the rule summary text to match.
 */
package com.selravan.kids.activity;

import android.widget.RadioGroup;

import com.selravan.kids.ibk.R;

class SafeZoomRuleCheckListener implements RadioGroup.OnCheckedChangeListener {
	final SafeCommitActivity activity;
	
	SafeZoomRuleCheckListener(SafeCommitActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		// The buttons do not set notice in their own order: the first sets 3, the second 1 and the
		// third 2.
		case R.id.safezoom_rule_radioBtn1: {
			activity.notice = 3;
			activity.ruleText.setText(activity.getNoticeText());
		} break;
		case R.id.safezoom_rule_radioBtn2: {
			activity.notice = 1;
			activity.ruleText.setText(activity.getNoticeText());
		} break;
		case R.id.safezoom_rule_radioBtn3: {
			activity.notice = 2;
			activity.ruleText.setText(activity.getNoticeText());
		} break;
		default:
			break;
		}
	}
}
