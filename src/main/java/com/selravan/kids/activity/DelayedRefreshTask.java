/*
 * Runnable that calls the given refresh callback when run; if the callback is null, run does
 * nothing.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.push.RefreshCallback2;

class DelayedRefreshTask implements Runnable {
	final SecurityActivity activity;
	final RefreshCallback2 callback;
	DelayedRefreshTask(SecurityActivity activity,RefreshCallback2 callback) {
		this.activity = activity;
		this.callback= callback;
	}

	@Override
	public void run() {
		if (callback != null)
			callback.onRefresh();
	}
}
