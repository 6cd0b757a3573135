// Stand-in for the Baidu map SDK's Projection: a plain linear projection around the map's current
// centre, which sits in the middle of the view. One degree of longitude is 256 * 2^zoom / 360
// pixels; a degree of latitude is that divided by cos(centre latitude), as Mercator is near the
// centre. Overlook is not taken into account.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
	private final BaiduMap map;

	Projection(BaiduMap map) {
		this.map = map;
	}

	static double pixelsPerDegree(float zoom) {
		return 256.0 * Math.pow(2, zoom) / 360.0;
	}

	public Point toScreenLocation(LatLng point) {
		MapStatus status = map.getMapStatus();
		double perDegree = pixelsPerDegree(status.zoom);
		double x = map.viewWidth() / 2.0 + (point.longitude - status.target.longitude) * perDegree;
		double y = map.viewHeight() / 2.0 - (point.latitude - status.target.latitude) * perDegree
				/ Math.cos(Math.toRadians(status.target.latitude));
		return new Point((int) Math.round(x), (int) Math.round(y));
	}
}
