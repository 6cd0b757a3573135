// Stand-in for the Baidu map SDK's MapStatus: the camera of a BaiduMap (centre, zoom level,
// overlook angle). A status made by MapStatus.Builder carries only the values given to it; the
// others (null target, NaN numbers) keep the map's current values when it is applied.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
	public final LatLng target;
	public final float zoom;
	public final float overlook;

	MapStatus(LatLng target, float zoom, float overlook) {
		this.target = target;
		this.zoom = zoom;
		this.overlook = overlook;
	}

	@Override
	public String toString() {
		return "target: " + target + ", zoom: " + zoom + ", overlook: " + overlook;
	}

	public static final class Builder {
		private float overlook = Float.NaN;

		public Builder overlook(float overlook) {
			this.overlook = overlook;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(null, Float.NaN, overlook);
		}
	}
}
