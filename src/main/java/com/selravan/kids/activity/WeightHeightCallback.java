/*
 * When a string is selected, opens the weight and height screen for a result with request code 2,
 * passing the string under the "imei" extra.
 */
package com.selravan.kids.activity;

import android.content.Intent;

import com.selravan.kids.extra.dialog.OnStringSelectedListener;

class WeightHeightCallback implements OnStringSelectedListener {

	final AddDeviceWithImeiActivity activity;

	WeightHeightCallback(AddDeviceWithImeiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelected(String item) {
		Intent intent = new Intent(activity, SetWeightAndHeightActivity.class);
		intent.putExtra("imei", item);
		activity.startActivityForResult(intent, 2);
	}
}
