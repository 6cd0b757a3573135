/*
 * Turns the checked radio button into a map type name, saves it under the current user and
 * switches the controller's map to it.
 */
package com.selravan.kids.extra.viewcontroller;

import android.widget.RadioGroup;

import com.selravan.kids.extra.MapUtils;
import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.db.SettingsStore;
import com.selravan.kids.ibk.R;

class GSEMapTypeListener implements RadioGroup.OnCheckedChangeListener {
	final GSEViewController controller;

	GSEMapTypeListener(GSEViewController controller) {
		this.controller = controller;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Unmatched ids keep the 2D default, so every change stores one of three known names.
		String type = "2D";
		switch (checkedId) {
		case R.id.uisettings_satellite_btn:
			type = "SATELLITE";
			break;

		case R.id.uisettings_3d_btn:
			type = "3D";
			break;

		default:
			break;
		}
		// The type is stored first and applied second, so a failure while applying does not lose
		// the saved choice.
		SettingsStore.saveMapType(controller.activity, AppState.currentUserId, type);
		MapUtils.setGoogleMapMode(type, controller.googleMap);
	}
}
