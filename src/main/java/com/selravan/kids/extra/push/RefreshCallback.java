/*
 * Sends message 1 to the fragment's handler when SecurityActivity finishes a refresh, which ends
 * the pull-to-refresh.
 */
package com.selravan.kids.extra.push;

class RefreshCallback implements RefreshCallback2 {

	final SecurityCheckListener listener;

	RefreshCallback(SecurityCheckListener securityCheckListener) {
		this.listener=securityCheckListener;
	}

	@Override
	public void onRefresh() {
		// Nothing is posted when the handler is null or marked cancelled.
		if (null!=listener.fragment.refreshState&&!listener.fragment.refreshState.cancelled) {
			listener.fragment. refreshState.sendEmptyMessage(1);
		}
	}

}
