/*
 * Receives the address lookup result for one fencing entry. On result code 0 it stores the string
 * under "RESULT_DATA_KEY" into the FencingListResult it was built with, then asks the owning
 * SafetyActivity's adapter to redraw the list.
 */
package com.selravan.kids.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.selravan.kids.extra.net.FencingListResult;

class FencingAddressReceiver extends ResultReceiver {

	final SafetyActivity activity;
	private FencingListResult result;
	
	public FencingAddressReceiver(SafetyActivity activity, Handler handler, FencingListResult result) {
		super(handler);
		this.activity = activity;
		this.result = result;
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		if (resultCode == 0) {
			result.address = resultData
					.getString("RESULT_DATA_KEY");
			activity.adapter.notifyDataSetChanged();
		}
	}

}
