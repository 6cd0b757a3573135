// Stand-in for Google Play services maps' obfuscated CameraUpdateFactory (maps.b).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class b {
	private b() {
	}

	public static CameraUpdate a(LatLng target) {
		return CameraUpdateFactory.newLatLng(target);
	}

	public static CameraUpdate a(LatLng target, float zoom) {
		return CameraUpdateFactory.newLatLngZoom(target, zoom);
	}

	public static CameraUpdate a(LatLngBounds bounds, int padding) {
		return CameraUpdateFactory.newLatLngBounds(bounds, padding);
	}

	public static CameraUpdate a(CameraPosition position) {
		return new CameraUpdate(null, Float.NaN, null, 0, position);
	}
}
