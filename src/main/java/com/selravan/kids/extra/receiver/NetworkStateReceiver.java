/*
 * On every broadcast it receives, asks NetClient whether a network is available and passes the
 * answer to the subclass's onConnectivityChanged.
 */
package com.selravan.kids.extra.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selravan.kids.extra.NetClient;

public abstract class NetworkStateReceiver extends BroadcastReceiver {
	public abstract void onConnectivityChanged(boolean enabled);

	@Override
	public void onReceive(Context context, Intent intent) {
		onConnectivityChanged(NetClient.isNetworkAvailable(context));
	}
}
