// Stand-in for Google Play services maps' GoogleMap: the named members the code uses, on top of
// the obfuscated map class c it extends. Markers and overlays are kept in memory.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;

public final class GoogleMap extends c {
	/** Zoom range of the map. */
	static final float MIN_ZOOM = 2.0F, MAX_ZOOM = 21.0F;

	private OnCameraChangeListener cameraChangeListener;
	/**
	 * Only stored; nothing here ever calls it, unlike a real map on a marker tap.
	 */
	private OnMarkerClickListener markerClickListener;

	GoogleMap(View view) {
		super(view);
	}

	public Marker addMarker(MarkerOptions options) {
		return a(options);
	}

	public void addPolyline(PolylineOptions options) {
		polylines.add(options);
	}

	public void addCircle(CircleOptions options) {
		a(options);
	}

	public void addPolygon(PolygonOptions options) {
		a(options);
	}

	public void a(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public void a(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	@Override
	void cameraChanged() {
		super.cameraChanged();
		if (cameraChangeListener != null)
			cameraChangeListener.onCameraChange(camera);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}
}
