// Stand-in for Google Play services location's fused provider (reached only as j.b): it passes
// the phone's own fixes from android.location.LocationManager on to the listener, from the
// network provider and, for high accuracy, GPS, until the listener is removed.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.p;

import java.util.HashMap;
import java.util.Map;

public final class FusedLocationProviderApi {
	private final Map<g, LocationListener> listeners = new HashMap<g, LocationListener>();

	FusedLocationProviderApi() {
	}

	/** requestLocationUpdates */
	public void a(p client, LocationRequest request, final g listener) {
		a(client, listener);
		LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
		LocationListener forward = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.a(location);
			}
		};
		listeners.put(listener, forward);
		try {
			if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
				manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000L, 0.0F, forward, Looper.getMainLooper());
			if (request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY && manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
				manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0.0F, forward, Looper.getMainLooper());
		} catch (SecurityException e) {
			// Without the location permission no fix ever arrives, as with the real provider.
		}
	}

	/** removeLocationUpdates */
	public void a(p client, g listener) {
		LocationListener forward = listeners.remove(listener);
		if (forward != null) {
			LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
			manager.removeUpdates(forward);
		}
	}
}
