// Stand-in for Google Play services maps' PolylineOptions: add, color, and the obfuscated
// a(float) width and b(float) z-index.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PolylineOptions {
	final List<LatLng> points = new ArrayList<LatLng>();
	int color = 0xff000000;
	float width = 10.0F;
	float zIndex;

	public PolylineOptions add(LatLng... points) {
		this.points.addAll(Arrays.asList(points));
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public PolylineOptions a(float width) {
		this.width = width;
		return this;
	}

	public PolylineOptions b(float zIndex) {
		this.zIndex = zIndex;
		return this;
	}
}
