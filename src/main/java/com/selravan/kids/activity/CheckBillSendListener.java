/*
 * Handles the reply to a bill-check command. On success it marks the high or the low send as done,
 * chosen by the params' traffic value (0 means high, anything else low), and restarts the
 * activity's ten-second poll; errors change nothing.
 */
package com.selravan.kids.activity;

import com.android.volley.VolleyError;
import com.selravan.kids.extra.net.GetCheckBillCmdParams;
import com.selravan.kids.network.NetWorkListener;
import com.selravan.kids.network.response.BasicResult;

class CheckBillSendListener implements NetWorkListener {

	final CheckBillActivity activity;
	final GetCheckBillCmdParams params;

	CheckBillSendListener(CheckBillActivity activity, GetCheckBillCmdParams params) {
		this.activity = activity;
		this.params = params;
	}

	public void handleCheckResult(BasicResult result) {
		int tag = params.getTraffic();
		if (tag == 0) {
			activity.highSent = true;
		} else {
			activity.lowSent = true;
		}
		// Removing any pending message 1 first keeps a single poll queued.
		activity.handler.removeMessages(1);
		activity.handler.sendEmptyMessageDelayed(1, 10 * 1000);
	}

	@Override
	public void onSuccess(Object result) {
		handleCheckResult((BasicResult) result);
	}

	@Override
	public void onError(VolleyError error) {

	}
}
