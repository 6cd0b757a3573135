// Stand-in for Google Play services maps' obfuscated LatLngBounds builder (model.e):
// a(LatLng) includes a point, a() builds the bounds.
package com.google.android.gms.maps.model;

public final class e {
	private final LatLngBounds.Builder builder = new LatLngBounds.Builder();

	public e() {
	}

	public e a(LatLng point) {
		builder.include(point);
		return this;
	}

	public LatLngBounds a() {
		return builder.build();
	}
}
