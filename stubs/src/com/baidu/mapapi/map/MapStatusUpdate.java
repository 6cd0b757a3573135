// Stand-in for the Baidu map SDK's MapStatusUpdate: a change to a map's status, made by
// MapStatusUpdateFactory and applied by BaiduMap.setMapStatus/animateMapStatus. Unset parts
// (null, NaN) keep the current value; bounds give a centre and the zoom that fits them in the view.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
	static final float MIN_ZOOM = 3f;
	static final float MAX_ZOOM = 21f;

	final LatLng target;
	final float zoom;
	final float overlook;
	final LatLngBounds bounds;

	MapStatusUpdate(LatLng target, float zoom, float overlook, LatLngBounds bounds) {
		this.target = target;
		this.zoom = zoom;
		this.overlook = overlook;
		this.bounds = bounds;
	}

	static float clampZoom(float zoom) {
		return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
	}

	/** The status after this change, for a view of width x height pixels. */
	MapStatus applyTo(MapStatus current, int width, int height) {
		if (bounds != null) {
			if (bounds.northeast == null || bounds.southwest == null)
				return current;
			LatLng centre = new LatLng((bounds.northeast.latitude + bounds.southwest.latitude) / 2,
					(bounds.northeast.longitude + bounds.southwest.longitude) / 2);
			double dLng = bounds.northeast.longitude - bounds.southwest.longitude;
			double dLat = (bounds.northeast.latitude - bounds.southwest.latitude)
					/ Math.cos(Math.toRadians(centre.latitude));
			// largest zoom at which both spans still fit in the view
			double perDegree = Double.MAX_VALUE;
			if (dLng > 0)
				perDegree = Math.min(perDegree, width / dLng);
			if (dLat > 0)
				perDegree = Math.min(perDegree, height / dLat);
			float fit = perDegree == Double.MAX_VALUE ? MAX_ZOOM
					: (float) (Math.log(perDegree / Projection.pixelsPerDegree(0)) / Math.log(2));
			return new MapStatus(centre, clampZoom(fit), current.overlook);
		}
		return new MapStatus(target != null ? target : current.target,
				Float.isNaN(zoom) ? current.zoom : clampZoom(zoom),
				Float.isNaN(overlook) ? current.overlook : overlook);
	}
}
