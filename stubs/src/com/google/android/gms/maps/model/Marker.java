// Stand-in for Google Play services maps' Marker: what the map made from a MarkerOptions; the code
// only keeps it and uses it as a key.
package com.google.android.gms.maps.model;

public final class Marker {
	final LatLng position;
	final a icon;
	final float rotation;

	public Marker(MarkerOptions options) {
		this.position = options.position;
		this.icon = options.icon;
		this.rotation = options.rotation;
	}
}
