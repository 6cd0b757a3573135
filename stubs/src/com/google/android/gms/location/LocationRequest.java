// Stand-in for Google Play services location's LocationRequest; a(int) sets the priority
// (100 = high accuracy, which asks for GPS as well as the network provider).
package com.google.android.gms.location;

public final class LocationRequest {
	public static final int PRIORITY_HIGH_ACCURACY = 100;

	int priority = 102;

	public LocationRequest a(int priority) {
		this.priority = priority;
		return this;
	}
}
