// Stand-in for Google Play services maps' Projection (reached only as map.d()): a(LatLng) gives
// the screen pixel of a point, by Web Mercator on 256 px tiles around the camera target at the
// centre of the map view. Tilt and bearing are not taken into account.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
	private final CameraPosition camera;
	private final View view;

	Projection(CameraPosition camera, View view) {
		this.camera = camera;
		this.view = view;
	}

	public Point a(LatLng point) {
		double scale = 256 * Math.pow(2, camera.b);
		double x = (worldX(point.longitude) - worldX(camera.a.longitude)) * scale + view.getWidth() / 2.0;
		double y = (worldY(point.latitude) - worldY(camera.a.latitude)) * scale + view.getHeight() / 2.0;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	/** Longitude as a fraction of the world's width, 0 at -180. */
	static double worldX(double longitude) {
		return (longitude + 180) / 360;
	}

	/** Latitude as a fraction of the world's height, 0 at the top. */
	static double worldY(double latitude) {
		double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}
}
