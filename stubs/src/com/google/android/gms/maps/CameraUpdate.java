// Stand-in for Google Play services maps' CameraUpdate: one camera move (to a point, a zoom, a
// box or a whole position) that the map applies to its current camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
	private final LatLng target;
	private final float zoom;
	private final LatLngBounds bounds;
	private final int padding;
	private final CameraPosition position;

	CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding, CameraPosition position) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
		this.padding = padding;
		this.position = position;
	}

	/** The camera after this move; width and height are the map's size in pixels. */
	CameraPosition apply(CameraPosition current, int width, int height) {
		if (position != null)
			return position;
		if (bounds != null) {
			float fit = current.b;
			double dx = Projection.worldX(bounds.northeast.longitude) - Projection.worldX(bounds.southwest.longitude);
			double dy = Projection.worldY(bounds.southwest.latitude) - Projection.worldY(bounds.northeast.latitude);
			// A map not yet laid out keeps its old zoom here; the real newLatLngBounds throws
			// IllegalStateException.
			if (width > 2 * padding && height > 2 * padding) {
				// The largest zoom at which the box still fits inside the padded view, on 256 px tiles.
				double scale = Math.min((width - 2 * padding) / (256 * Math.max(dx, 1e-9)),
						(height - 2 * padding) / (256 * Math.max(dy, 1e-9)));
				fit = (float) Math.max(GoogleMap.MIN_ZOOM, Math.min(GoogleMap.MAX_ZOOM, Math.log(scale) / Math.log(2)));
			}
			return new CameraPosition(bounds.getCenter(), fit, current.c, current.d);
		}
		LatLng newTarget = target != null ? target : current.a;
		float newZoom = Float.isNaN(zoom) ? current.b : Math.max(GoogleMap.MIN_ZOOM, Math.min(GoogleMap.MAX_ZOOM, zoom));
		return new CameraPosition(newTarget, newZoom, current.c, current.d);
	}
}
