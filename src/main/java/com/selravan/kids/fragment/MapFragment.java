/*
 * Hosts a map screen that picks one of two map providers when its view is built: provider 1 gets a
 * Baidu MapView, and any other value gets a Google Maps MapView plus a GoogleApiClient. Once the
 * map is ready, a TrackView implementation is created and centred on the last position saved for
 * the current user in PrefsStore. The hosting activity is then told through MapLoadedListener. For
 * Baidu, this setup needs both onMapLoaded and onStart to have happened, in either order; for
 * Google, it runs from onMapReady. On destroy, the current map centre is written back under
 * provider-specific keys.
 */
package com.selravan.kids.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.extra.GoogleMapManager;
import com.selravan.kids.extra.MapTrackPresenter;
import com.selravan.kids.extra.MapUtils;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.TrackPlayer;
import com.selravan.kids.extra.TrackView;
import com.selravan.kids.extra.db.SettingsStore;
import com.selravan.kids.ibk.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.j;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

public class MapFragment extends Fragment implements OnMapLoadedCallback, GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback {
	/**
	 * Static, so the provider chosen by the most recently built view is visible outside the
	 * instance; 1 means Baidu, anything else Google.
	 */
	public static int mapType = 1;
	/**
	 * Display mode read from SettingsStore, defaulting to "2D"; onStart compares against it to
	 * notice a changed setting.
	 */
	private String mapMode;
	private MapView baiduMapView;
	private MapLoadedListener listener;
	/**
	 * Stays null until setupMap or onMapReady runs; that null check is what stops setup from
	 * running twice.
	 */
	private TrackView mapManager;
	private View rootView;
	/**
	 * mapLoaded and started together gate setupMap, because the Baidu load callback and onStart
	 * can arrive in either order.
	 */
	private boolean mapLoaded;
	private boolean started;
	/**
	 * Static flag set true when the GoogleApiClient connects, and false on suspension, connection
	 * failure or onStop.
	 */
	public static boolean mapShowing;

	private com.google.android.gms.maps.MapView googleMapView;
	private GoogleApiClient googleApiClient;

	/**
	 * Builds the Baidu-backed TrackView. It applies the display mode, picks TrackPlayer when the
	 * current terminal name equals a fixed string and MapTrackPresenter otherwise, then passes the
	 * saved "lat"/"lng" values for the user (null if never saved) and 15 to centreOn.
	 */
	private void setupMap() {
		if (mapManager == null) {
			MapUtils.setBaiduMapMode(mapMode, baiduMapView.getMap());
			if ("模式识别".equals(AppState.currentTerminalName)) {
				mapManager = new TrackPlayer(baiduMapView, getActivity());
			} else {
				mapManager = new MapTrackPresenter(baiduMapView, getActivity());
			}
			String lat = PrefsStore.getString(getActivity(),
					"lat" + AppState.currentUserId, null);
			String lng = PrefsStore.getString(getActivity(),
					"lng" + AppState.currentUserId, null);
			mapManager.centreOn(lat, lng, 15);
			// Called only after mapManager is assigned, so getMapManager returns non-null from the
			// moment the activity is notified.
			listener.onMapLoaded(rootView);
		}
	}

	/**
	 * Returns null until the map has finished setup.
	 */
	public TrackView getMapManager() {
		return mapManager;
	}

	@Override
	public void onConnectionSuspended(int i) {
		mapShowing = false;
		googleApiClient.b();
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		mapShowing = false;
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		if (mapManager == null) {
			MapUtils.setGoogleMapMode(mapMode, googleMap);
			mapManager = new GoogleMapManager(googleMapView, getActivity());
			String lat = PrefsStore.getString(getActivity(),
					"lat2" + AppState.currentUserId, null);
			String lng = PrefsStore.getString(getActivity(),
					"lng2" + AppState.currentUserId, null);
			mapManager.centreOn(lat, lng, 15);
			listener.onMapLoaded(rootView);
		}
	}

	public FrameLayout getInfoWindowContainer() {
		// Only valid after onCreateView has assigned rootView.
		return (FrameLayout) rootView.findViewById(R.id.infowindow_contener);
	}

	@Override
	public void onConnected(Bundle bundle) {
		mapShowing = true;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException unless the host activity implements
		// MapLoadedListener.
		listener = (MapLoadedListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so layout params on the layout's root are not resolved
		// against a container.
		rootView = inflater.inflate(R.layout.fragment_baidumap, null);
		FrameLayout mapContainer = (FrameLayout) rootView
				.findViewById(R.id.mapview_contener);
		// The provider is re-read on every view creation and stored in the static field.
		this.mapType = MapUtils.getMapProvider(getActivity());
		mapMode = SettingsStore.getMapType(	getActivity(),
				AppState.currentUserId);
		// SettingsStore can return null when a user has no saved mode; "2D" is the fallback.
		if (mapMode == null)
			mapMode = "2D";
		if (mapType == 1) {
			baiduMapView = new MapView(getActivity());
			// The two -1 values are MATCH_PARENT for width and height.
			mapContainer.addView(baiduMapView, -1, -1);
			// Child views of the MapView are changed by index: child 3 gets 45dp of bottom padding
			// before child 2 is removed. Removing first would shift child 3 down to index 2, so
			// this order matters.
			int padding = DensityUtil.dpToPx(getActivity(), 45);
			baiduMapView.getChildAt(3).setPadding(0, 0, 0, padding);
			baiduMapView.removeViewAt(2);
			// The load callback sets mapLoaded and may complete setup.
			baiduMapView.getMap().setOnMapLoadedCallback(this);
		} else {
			googleMapView = new com.google.android.gms.maps.MapView(
					getActivity());
			mapContainer.addView(googleMapView, -1, -1);
			googleMapView.a(savedInstanceState);
			// Asynchronous; onMapReady completes setup once the map object exists.
			googleMapView.getMapAsync(this);
			googleApiClient = new GoogleApiClient.Builder(
					getActivity()).addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
					.addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
					.a(j.a).b();
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The TrackView is released first, then the camera target is saved for the next session.
		if (this.mapManager != null)
			this.mapManager.destroy();
		if (baiduMapView != null) {
			MapStatus mapStatus = baiduMapView.getMap().getMapStatus();
			LatLng latlng = mapStatus.target;
			// Saved as strings built from the doubles, the form setupMap reads back under the same
			// keys.
			PrefsStore.putString2(getActivity(), "lat"
					+ AppState.currentUserId, "" + latlng.latitude);
			PrefsStore.putString2(getActivity(), "lng"
					+ AppState.currentUserId, "" + latlng.longitude);
			baiduMapView.onDestroy();
		} else {
			// The Google position is saved only when the view still has a map object.
			if(googleMapView.getMap()!=null){
				com.google.android.gms.maps.model.LatLng googleLatLng = googleMapView.getMap().a().a;
				PrefsStore.putString2(getActivity(), "lat2"
						+ AppState.currentUserId, "" + googleLatLng.a);
				PrefsStore.putString2(getActivity(), "lng2"
						+ AppState.currentUserId, "" + googleLatLng.b);
			}
			googleMapView.c();
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (googleMapView != null)
			googleMapView.d();
	}

	@Override
	public void onMapLoaded() {
		mapLoaded = true;
		if (started) {
			setupMap();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (baiduMapView != null)
			baiduMapView.onPause();
		else
			googleMapView.b();
		// Playback pauses with the fragment and resumes in onResume; before setup, mapManager is
		// null and this step is skipped.
		if (mapManager != null) {
			mapManager.pausePlayback();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (baiduMapView != null)
			baiduMapView.onResume();
		else
			googleMapView.a();
		if (mapManager != null) {
			mapManager.resumePlayback();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (googleMapView != null)
			googleMapView.b(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (googleApiClient != null)
			googleApiClient.b();
		// Setting started before the check lets a later onMapLoaded run setup, while a map that
		// already loaded is set up right here.
		started = true;
		if (mapLoaded) {
			setupMap();
		}
		// Picks up a mode changed in settings since the last check. Only a non-null value
		// different from mapMode is applied, and mapMode is updated so the same change is not
		// applied twice.
		if (mapManager != null) {
			String mode = SettingsStore.getMapType(getActivity(),
					AppState.currentUserId);
			if (mode != null && !mode.equals(mapMode)) {
				mapManager.setMapMode(mode);
				mapMode = mode;
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stopping always clears the flag, whatever state the client is in.
		mapShowing = false;
		if (googleApiClient != null && googleApiClient.d())
			googleApiClient.c();
	}


}
