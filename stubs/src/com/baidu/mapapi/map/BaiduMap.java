// Stand-in for the Baidu map SDK's BaiduMap: the state of one MapView's map. It keeps the status
// (centre, zoom, overlook; it starts on Beijing at zoom 12), the overlays in a list, the listeners,
// the map type and the my-location layer. setMapStatus and animateMapStatus change the status at
// once (there is no animation) and then tell the status listener start/change/finish on the main
// looper. The loaded callback runs once the MapView has been laid out. There are no gestures:
// a test taps the map or a marker through performMapClick / performMarkerClick.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	private final MapView view;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final UiSettings uiSettings = new UiSettings();
	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f, 0f);

	private OnMapLoadedCallback loadedCallback;
	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;
	private OnMapStatusChangeListener statusChangeListener;

	private int mapType = 1;
	private boolean buildingsEnabled = true;
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private MyLocationConfiguration myLocationConfiguration;
	private boolean loaded;
	private boolean destroyed;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.applyTo(status, viewWidth(), viewHeight());
		postStatusChanged();
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		overlays.add(overlay);
		return overlay;
	}

	public void clear() {
		overlays.clear();
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/** 1 normal, 2 satellite. */
	public void setMapType(int type) {
		mapType = type;
	}

	public void setBuildingsEnabled(boolean enabled) {
		buildingsEnabled = enabled;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusChangeListener = listener;
	}

	/** The callback runs once the map view is laid out; at once (posted) if it already is. */
	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		loadedCallback = callback;
		if (loaded)
			postLoaded();
	}

	// ---- plain methods for tests (not in the SDK) ----

	/** The overlays now on the map, oldest first. */
	public List<Overlay> getOverlays() {
		return new ArrayList<Overlay>(overlays);
	}

	public int getMapType() {
		return mapType;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public MyLocationData getMyLocationData() {
		return myLocationData;
	}

	/** A tap on empty map at the given point. */
	public void performMapClick(LatLng point) {
		if (mapClickListener != null)
			mapClickListener.onMapClick(point);
	}

	/** A tap on a marker that is on this map; returns what the listener returned. */
	public boolean performMarkerClick(Marker marker) {
		if (markerClickListener == null || !overlays.contains(marker))
			return false;
		return markerClickListener.onMarkerClick(marker);
	}

	// ---- used by MapView and Projection ----

	void onViewLaidOut() {
		if (loaded)
			return;
		loaded = true;
		postLoaded();
	}

	void destroy() {
		destroyed = true;
		overlays.clear();
	}

	int viewWidth() {
		int w = view.getWidth();
		return w > 0 ? w : view.getResources().getDisplayMetrics().widthPixels;
	}

	int viewHeight() {
		int h = view.getHeight();
		return h > 0 ? h : view.getResources().getDisplayMetrics().heightPixels;
	}

	private void postLoaded() {
		mainHandler.post(() -> {
			if (!destroyed && loadedCallback != null)
				loadedCallback.onMapLoaded();
		});
	}

	private void postStatusChanged() {
		mainHandler.post(() -> {
			OnMapStatusChangeListener listener = statusChangeListener;
			if (destroyed || listener == null)
				return;
			// All three callbacks get the final status at once; the SDK reports the status as it
			// changes.
			MapStatus now = status;
			listener.onMapStatusChangeStart(now);
			listener.onMapStatusChange(now);
			listener.onMapStatusChangeFinish(now);
		});
	}
}
