// Stand-in for Google Play services maps' obfuscated GoogleMap (maps.c), which GoogleMap extends so
// a map from MapView.getMap() can be used under either name. It keeps the camera, the map type,
// the listeners and the overlays in memory; nothing is drawn.
// Only one a(listener) overload takes an interface a map screen implements (a(h)), so a(this)
// from the fence editor stays unambiguous.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class c {
	final View view;
	int mapType = 1;
	boolean buildingsEnabled = true;
	CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2.0F, 0.0F, 0.0F);
	final ad uiSettings = new ad();
	h clickListener;
	g cameraListener;
	final List<Marker> markers = new ArrayList<Marker>();
	final List<CircleOptions> circles = new ArrayList<CircleOptions>();
	final List<PolygonOptions> polygons = new ArrayList<PolygonOptions>();
	final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();

	c(View view) {
		this.view = view;
	}

	/** Map type: 1 normal, 2 satellite. */
	public final void a(int type) {
		mapType = type;
	}

	/** Buildings on or off. */
	public final void a(boolean enabled) {
		buildingsEnabled = enabled;
	}

	/** The current camera. */
	public final CameraPosition a() {
		return camera;
	}

	/** Moves the camera at once and tells the camera listeners. */
	public final void a(CameraUpdate update) {
		camera = update.apply(camera, view.getWidth(), view.getHeight());
		cameraChanged();
	}

	/** Removes every marker, circle, polygon and line. */
	public final void b() {
		markers.clear();
		circles.clear();
		polygons.clear();
		polylines.clear();
	}

	public final ad c() {
		return uiSettings;
	}

	public final Projection d() {
		return new Projection(camera, view);
	}

	/** Map tap listener. */
	public final void a(h listener) {
		// Only stored; no tap is ever delivered here, unlike the real map.
		clickListener = listener;
	}

	/** Camera change listener. */
	public final void a(g listener) {
		cameraListener = listener;
	}

	public final Marker a(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public final void a(CircleOptions options) {
		circles.add(options);
	}

	public final void a(PolygonOptions options) {
		polygons.add(options);
	}

	void cameraChanged() {
		if (cameraListener != null)
			cameraListener.a(camera);
	}
}
