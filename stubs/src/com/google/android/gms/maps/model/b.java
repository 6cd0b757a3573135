// Stand-in for Google Play services maps' obfuscated BitmapDescriptorFactory (model.b):
// a(int) makes an icon from a drawable resource.
package com.google.android.gms.maps.model;

public final class b {
	private b() {
	}

	public static a a(int resourceId) {
		return BitmapDescriptorFactory.fromResource(resourceId);
	}
}
