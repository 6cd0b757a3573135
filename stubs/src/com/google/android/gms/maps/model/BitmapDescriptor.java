// Stand-in for Google Play services maps' BitmapDescriptor (same thing as the obfuscated model.a).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor extends a {
	BitmapDescriptor(int resourceId) {
		super(resourceId);
	}
}
