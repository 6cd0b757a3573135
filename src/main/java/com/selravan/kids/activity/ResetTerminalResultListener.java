/*
 * Handles the server reply to a terminal reset. A result code of 0 sets AppState.isTracking and
 * closes the settings activity, any other code is ignored, and a network error shows a
 * no-connection toast.
 */
package com.selravan.kids.activity;

import com.android.volley.VolleyError;
import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.ibk.R;
import com.selravan.kids.network.NetWorkListener;
import com.selravan.kids.network.response.BasicResult;

class ResetTerminalResultListener implements NetWorkListener
{
	final ResetTerminalConfirmListener parent;

	ResetTerminalResultListener(ResetTerminalConfirmListener parent)
	{
		this.parent = parent;
	}

	public void onResult(BasicResult res)
	{
		if(res.code == 0)
		{
			AppState.isTracking = true;
			parent.parent.activity.finish();
		}
	}

	@Override public void onError(VolleyError error)
	{
		ToastUtil.showShort(parent.parent.activity, parent.parent.activity.getString(R.string.app_no_connection));
	}

	@Override public void onSuccess(Object object)
	{
		// The reply object is assumed to be a BasicResult.
		onResult((BasicResult) object);
	}
}
