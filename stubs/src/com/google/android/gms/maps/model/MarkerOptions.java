// Stand-in for Google Play services maps' MarkerOptions, with the named setters the code uses
// (position, icon) and the obfuscated ones: a(LatLng) position, a(model.a) icon, a(float) rotation,
// a(float, float) anchor.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
	LatLng position;
	a icon;
	float rotation;
	float anchorU = 0.5F, anchorV = 1.0F;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions a(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions a(a icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions a(float rotation) {
		this.rotation = rotation;
		return this;
	}

	public MarkerOptions a(float u, float v) {
		this.anchorU = u;
		this.anchorV = v;
		return this;
	}
}
