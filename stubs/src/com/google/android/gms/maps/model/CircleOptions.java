// Stand-in for Google Play services maps' CircleOptions: center and radius, and the obfuscated
// a(LatLng) center, a(double) radius in metres, a(float) stroke width, a(int) stroke colour,
// b(int) fill colour.
package com.google.android.gms.maps.model;

public final class CircleOptions {
	LatLng center;
	double radius;
	float strokeWidth = 10.0F;
	int strokeColor = 0xff000000;
	int fillColor;

	public CircleOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	public CircleOptions radius(double radius) {
		this.radius = radius;
		return this;
	}

	public CircleOptions a(LatLng center) {
		this.center = center;
		return this;
	}

	public CircleOptions a(double radius) {
		this.radius = radius;
		return this;
	}

	public CircleOptions a(float strokeWidth) {
		this.strokeWidth = strokeWidth;
		return this;
	}

	public CircleOptions a(int strokeColor) {
		this.strokeColor = strokeColor;
		return this;
	}

	public CircleOptions b(int fillColor) {
		this.fillColor = fillColor;
		return this;
	}
}
