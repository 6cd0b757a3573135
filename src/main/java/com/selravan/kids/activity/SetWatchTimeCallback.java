/*
 * Network listener for setting the watch time: it reports the outcome to the user with a short
 * toast and changes no other state.
 */
package com.selravan.kids.activity;

import com.android.volley.VolleyError;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.network.NetWorkListener;
import com.selravan.kids.network.response.BasicResult;

class SetWatchTimeCallback implements NetWorkListener {
	final SetWatchTimeActivity activity;
	SetWatchTimeCallback(SetWatchTimeActivity activity) {
		this.activity = activity;
	}

	public void handleResult(BasicResult response) {
		// Code 0 means the server accepted the time; any other code shows the failure toast.
		if (response.code == 0) {
			ToastUtil.showShort(activity.getApplicationContext(), "设置时间成功");
		} else {
			ToastUtil.showShort(activity.getApplicationContext(), "设置时间失败");	
		}
	}

	@Override
	public void onError(VolleyError error) {
		ToastUtil.showShort(activity.getApplicationContext(), "VolleyError设置时间失败");
	}

	@Override
	public void onSuccess(Object result) {
		// The result must be a BasicResult; any other type throws ClassCastException here.
		handleResult((BasicResult)result);
	}
}
