/*
 * Handles the reply to a location request (message 1008) for SafetyEditActivity. A reply with code
 * 0 is parsed into a LocationResult and passed to the view controller, and the loading state is
 * cleared whatever the reply.
 */
package com.selravan.kids.activity;

import android.os.Message;

import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.net.LocationResult;
import com.selravan.kids.ibk.R;

class LocationResultHandler extends CancellableHandler {
	final SafetyEditActivity activity;
	LocationResultHandler(SafetyEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 1008:
			String locationJson = (String)msg.obj;
			// A null body means there is no connection and shows a toast; a non-zero code is
			// dropped without any message.
			if (locationJson != null) {
				int resultCode = NetClient.parseCode(locationJson);
				if (resultCode == 0) {
					final LocationResult info = NetClient.parseResult(LocationResult.class, locationJson);
					activity.viewController.onLocationResult(info);
				}
			} else {
				ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.app_no_connection));
			}
			activity.viewController.onLoadingChanged(false);
			break;
		}
	}
}
