// Stand-in for Google Play services maps' CameraPosition, with its obfuscated fields:
// a = target, b = zoom, c = tilt, d = bearing.
package com.google.android.gms.maps.model;

public final class CameraPosition {
	public final LatLng a;
	public final float b;
	public final float c;
	public final float d;

	public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
		this.a = target;
		this.b = zoom;
		this.c = tilt;
		this.d = bearing;
	}
}
