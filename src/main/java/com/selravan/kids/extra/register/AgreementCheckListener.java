/*
 * Ties the agreement checkbox to the next button: ticking enables it and unticking disables it,
 * but only while the username is valid. Otherwise the button stays as UsernameWatcher left it.
 */
package com.selravan.kids.extra.register;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class AgreementCheckListener implements OnCheckedChangeListener {

	final StepOnePage page;

	AgreementCheckListener(StepOnePage page) {
		this.page = page;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (page.validUsername) {
			page.nextButton.setEnabled(isChecked);
		}
	}

}
