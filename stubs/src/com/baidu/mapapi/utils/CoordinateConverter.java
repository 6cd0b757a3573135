// Stand-in for the Baidu map SDK's CoordinateConverter. The conversion is the IDENTITY: every
// stand-in (map, location, search, the test server) uses one coordinate system, so a GPS point is
// returned unchanged.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {
	public enum CoordType {
		GPS
	}

	private CoordType from;
	private LatLng point;

	public CoordinateConverter from(CoordType type) {
		this.from = type;
		return this;
	}

	public CoordinateConverter coord(LatLng point) {
		this.point = point;
		return this;
	}

	public LatLng convert() {
		if (point == null)
			return null;
		return new LatLng(point.latitude, point.longitude);
	}
}
