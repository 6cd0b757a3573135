/*
 * Two launchers that differ only in the params they build. Each checks connectivity, then either
 * hands a ServerConnection to NetClient or reports failure at once.
 */
package com.selravan.kids.extra;

import android.content.Context;

import com.selravan.kids.extra.net.HeartParams;
import com.selravan.kids.extra.net.LocationActiveParams;
import com.selravan.kids.extra.net.SyncTimeParams;

import java.lang.ref.WeakReference;

public class RequestLauncher
{
    public static void sendLocationActive(final LocationRequest2 locationRequest, final String loginkey, final String guardian, final String device, final Context context) {
        if (NetClient.isNetworkAvailable(context)) {
            // Only a WeakReference to the request goes into the connection, so this launch does
            // not keep the request reachable. HeartParams built from loginkey and guardian travel
            // alongside the main params.
            final WeakReference<LocationRequest2> refRequest = new WeakReference<LocationRequest2>(locationRequest);
            final ServerConnection serverConnection = new ServerConnection(new LocationActiveParams(loginkey, guardian, device).getParams(), refRequest, new HeartParams(loginkey, guardian));
            NetClient.execute(serverConnection);
        }
        else {
            // With no network, onResult(1, null) runs synchronously on the calling thread before
            // this method returns.
            locationRequest.onResult(1, null);
        }
    }

    public static void sendSyncTime(final LocationRequest2 locationRequest, final String loginkey, final String guardian, final String device, final Context context) {
        if (NetClient.isNetworkAvailable(context)) {
            final WeakReference<LocationRequest2> refRequest = new WeakReference<LocationRequest2>(locationRequest);
            final ServerConnection serverConnection = new ServerConnection(new SyncTimeParams(loginkey, guardian, device).getParams(), refRequest, new HeartParams(loginkey, guardian));
            NetClient.execute(serverConnection);
        }
        else {
            locationRequest.onResult(1, null);
        }
    }
}
