// Stand-in for the Baidu location SDK's BDLocation: one fix of the phone's position (bd09ll),
// heading in degrees, and the address and city when the option asked for them (addrType "all").
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final float direction;
	private final String addrStr;
	private final String city;

	BDLocation(double latitude, double longitude, float direction, String addrStr, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.direction = direction;
		this.addrStr = addrStr;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getDirection() {
		return direction;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getCity() {
		return city;
	}
}
