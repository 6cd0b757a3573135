package com.selravan.kids.extra;

/**
 * Haversine helpers for great-circle angles; all angles in radians.
 */
public class SphereMath {

	static double hav(double x) {
		double s = Math.sin(x / 2);
		return s * s;
	}

	/** Haversine of the central angle between two points, from their latitudes and longitude difference. */
	public static double haversine(double lat1, double lat2, double deltaLng) {
		// Multiplying the angle from arcHaversine by the sphere's radius gives the distance.
		return hav(lat1 - lat2) + Math.cos(lat1) * Math.cos(lat2) * hav(deltaLng);
	}

	/** The central angle whose haversine is h. */
	public static double arcHaversine(double h) {
		// h must lie between 0 and 1; outside that range, sqrt or asin returns NaN.
		return 2 * Math.asin(Math.sqrt(h));
	}
}
