/*
 * Draws live locations and recorded tracks on a Google map, and keeps one floating info window
 * over the chosen point; the window is inflated into the activity's map container. Each live
 * location becomes a marker whose data is stored in markerResults. It also starts an address
 * lookup, and the reply comes back through LocationAddressReceiver to fill the window. Playback
 * first links a LocusResult list through pre and next, then walks it with currentLocus as the next
 * point to draw. Drawn points are recorded in passedLocus, so seeking and stepping never draw one
 * twice.
 */
package com.selravan.kids.extra;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selravan.kids.activity.MyMainActivity;
import com.selravan.kids.extra.net.LocationResult;
import com.selravan.kids.extra.net.LocusResult;
import com.selravan.kids.fragment.MapFragment;
import com.selravan.kids.ibk.R;
import com.selravan.kids.service.FetchAddressIntentService;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoogleMapManager implements TrackView {
	protected MapView mapView;
	protected GoogleMap googleMap;
	protected Activity activity;
	/**
	 * Holds markers for live locations only. clearMap empties markerResults but not this list, so
	 * showLocations and single-marker showLocation clear it themselves.
	 */
	protected List<Marker> markers = new ArrayList<>();
	protected MarkerInfoHolder infoWindow;
	protected BitmapDescriptor trackIcon = BitmapDescriptorFactory.fromResource(R.drawable.track_image);
	protected BitmapDescriptor startIcon = BitmapDescriptorFactory.fromResource(R.drawable.start_point);
	protected BitmapDescriptor endIcon = BitmapDescriptorFactory.fromResource(R.drawable.end_point);
	protected BitmapDescriptor violetIcon = BitmapDescriptorFactory.fromResource(R.drawable.violet_point);
	protected BitmapDescriptor blueIcon = BitmapDescriptorFactory.fromResource(R.drawable.blue_point);
	protected Marker selectedMarker;
	/**
	 * Maps each marker to its data so a click can be resolved to a result; it is cleared together
	 * with the map overlays in clearMap.
	 */
	protected HashMap<Marker, Parcelable> markerResults = new HashMap<>();
	/**
	 * Generation number for locus address lookups. showLocusInfo raises it for each request, and
	 * LocusAddressReceiver writes to the window only while its own index still equals it.
	 */
	protected int addressRequestCount = 0;
	/**
	 * currentLocation is the live location the info window shows. lastLocation is the last one
	 * drawn by showLocation, reused by showLatestLocation and updateLatestLocationTime.
	 */
	protected LocationResult currentLocation, lastLocation;
	/**
	 * Set only when moveInfoWindow starts hiding the window; for 750 ms after that, moveInfoWindow
	 * ignores calls.
	 */
	protected long lastMoveTime;
	/**
	 * When infoWindowHidden is true, the next placement uses the smaller bottom offset.
	 * locusFinished marks that the last locus is drawn, and wasPlaying keeps what pausePlayback
	 * saw so resumePlayback can restart.
	 */
	protected boolean infoWindowHidden, showAddress, locusFinished,
			playing, wasPlaying;
	protected SeekBar seekBar;
	protected ImageView playButton;
	protected List<LocusResult> locusList;
	/**
	 * The next locus to draw, or null before setup and after the last one; the locus last shown is
	 * its pre.
	 */
	protected LocusResult currentLocus;
	/**
	 * Every locus already on the map, checked before each draw so seeking and stepping skip points
	 * that already have a marker.
	 */
	protected ArrayList<LocusResult> passedLocus = new ArrayList<LocusResult>();
	/**
	 * Address receivers are built with this handler, so their replies are posted to the looper of
	 * the thread that constructed the manager.
	 */
	protected Handler handler = new GoogleMapHandler(this);
	/**
	 * Pixel values computed once in the constructor; moveInfoWindow uses them to lift the window
	 * above its point.
	 */
	protected int infoWindowTopOffset, infoWindowBottomOffset, mapPadding;

	/**
	 * The activity must be a MyMainActivity, because createInfoWindow casts it to reach the map
	 * container. The three listeners each get a reference to this manager.
	 */
	public GoogleMapManager(MapView mapView, Activity activity) {
		this.mapView = mapView;
		this.googleMap = mapView.getMap();
		this.activity = activity;
		this.infoWindow = createInfoWindow();
		infoWindowTopOffset = DensityUtil.dpToPx(activity, 40);
		infoWindowBottomOffset = DensityUtil.dpToPx(activity, 5);
		mapPadding = DensityUtil.dpToPx(this.activity, 48);
		this.googleMap.a(new GoogleMapClickListener(this));
		this.googleMap.a(new CameraChangeListener(this));
		this.googleMap.a(new MarkerClickListener2(this));
	}

	/**
	 * Adds the marker and maps it to its locus for click lookups. It also records the locus in
	 * passedLocus, which tells later passes it is already drawn.
	 */
	private void addLocusMarker(LocusResult locus, BitmapDescriptor icon, float rotate, float anchorX, float anchorY) {
		MarkerOptions options = new MarkerOptions().position(locus.googleLatLng).icon(icon).a(rotate).a(anchorX, anchorY);
		Marker marker = googleMap.addMarker(options);
		markerResults.put(marker, locus);
		passedLocus.add(locus);
	}

	/**
	 * When the marker's location belongs to the event's terminal, stores the event time on it and
	 * returns true. Any exception, such as a marker with no entry or one mapped to a LocusResult,
	 * ends in false.
	 */
	private boolean updateMarkerLocation(LocationResult event, Marker marker) {
		try {
			LocationResult result = (LocationResult) markerResults.get(marker);
			if (result.terminalid.equals(event.terminalid)) {
				result.datetime = event.curdatetime;
				markerResults.put(marker, result);
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Produces the same text as formatDateTime; showLocationDetail uses it for the curdatetime
	 * refresh.
	 */
	private void formatDateTime2(TextView textView, String datetime) {
		StringBuilder builder = new StringBuilder(datetime);
		builder.insert(4, "-").insert(7, "-").insert(10, "  ").insert(14, ":");
		builder.delete(builder.length() - 2, builder.length());
		textView.setText(builder.toString());
	}

	/**
	 * Looks up the address only while the map fragment is showing. Coordinates are stored as
	 * millionths of a degree, so 31230000 becomes 31.23, and LocationAddressReceiver handles the
	 * reply.
	 */
	private void requestAddress(LocationResult result) {
		if (MapFragment.mapShowing) {
			Intent intent = new Intent(activity, FetchAddressIntentService.class);
			intent.putExtra("RECEIVER", new LocationAddressReceiver(this, handler, result));
			intent.putExtra("PARAM_LAT_KEY", result.googlelat / 1000000.0);
			intent.putExtra("PARAM_LNG_KEY", result.googlelng / 1000000.0);
			activity.startService(intent);
		}
	}

	/**
	 * Turns the list into a chain. Each locus gets a LatLng and links to its neighbours, so the
	 * first ends with pre null and the last with next null; addLocusPoint uses this to pick start
	 * and end icons, and playback uses it to walk the track.
	 */
	private void linkLocusList(List<LocusResult> locusList) {
		for (int i = 0; i < locusList.size(); i++) {
			LocusResult locus = locusList.get(i);

			// With a zero origilat, the locus takes its position from the map object instead of
			// from googlelat and googlelng.
			if (locus.origilat == 0) {
				locus.googleLatLng = googleMap.a().a;
			} else {
				locus.googleLatLng = new LatLng(locus.googlelat / 1000000.0,
						locus.googlelng / 1000000.0);
			}

			if (i != 0) {
				locus.pre = locusList.get(i - 1);
			}

			if (i != locusList.size() - 1) {
				locus.next = locusList.get(i + 1);
			}
		}
	}

	@Override
	public void hideInfoWindow() {
		if (infoWindow.detailsLayout.getVisibility() == View.VISIBLE) {
			infoWindow.detailsLayout.clearAnimation();
			infoWindow.detailsLayout.setVisibility(View.INVISIBLE);
			infoWindowHidden = false;
		}
	}

	@Override
	public void zoomTo(int zoom) {
		googleMap.a(CameraUpdateFactory.a(zoom));
	}

	@Override
	public void setPlaybackPosition(int index, boolean showInfo) {
		if (locusList != null && !locusList.isEmpty()) {
			// After a finished run currentLocus is null, so the walk restarts from the first
			// locus.
			if (locusFinished) {
				currentLocus = locusList.get(0);
			}
			playing = false;
			playButton.setBackgroundResource(R.drawable.play_select);
			// Position 0 only recentres on the start and draws nothing.
			if (index == 0) {
				googleMap.a(CameraUpdateFactory.newLatLng(locusList.get(0).googleLatLng));
				if (showInfo)
					showLocusInfo(locusList.get(0), true);
			} else if (index == locusList.size()) {
				while (currentLocus != null) {
					if (!passedLocus.contains(currentLocus)) {
						addLocusPoint(currentLocus);

					}
					currentLocus = currentLocus.next;

				}
				locusFinished = true;
				googleMap.a(CameraUpdateFactory.newLatLng(locusList.get(index - 1).googleLatLng));
				if (showInfo)
					showLocusInfo(locusList.get(index - 1), true);
			} else {
				locusList.indexOf(currentLocus);
				// Between the ends, walks from the first locus and stops once currentLocus.pre is
				// end. For example, index 3 draws loci 0, 1 and 2 and leaves currentLocus at locus
				// 3.
				LocusResult end = locusList.get(index - 1);
				locusFinished = false;
				currentLocus = locusList.get(0);
				while (currentLocus.pre != end) {
					if (!passedLocus.contains(currentLocus)) {
						addLocusPoint(currentLocus);
					}
					currentLocus = currentLocus.next;
				}
				googleMap.a(CameraUpdateFactory.newLatLng(end.googleLatLng));
				if (showInfo)
					showLocusInfo(end, false);
			}
		}
	}

	/**
	 * Codes 1, 2 and 3 select the GPS, base station and Wi-Fi icons and store matching text as the
	 * tag; any other code leaves the previous icon and tag in place.
	 */
	protected void setSignalIcon(ImageView imageview, int positionType) {

		if (positionType == 1) {
			imageview.setImageResource(R.drawable.showinfo_satellite_image);
			imageview.setTag(activity.getString(R.string.gps_location));
		} else if (positionType == 2) {
			imageview.setImageResource(R.drawable.showinfo_tracksign_image);
			imageview.setTag(activity
					.getString(R.string.base_station_location));
		} else if (positionType == 3) {
			imageview.setImageResource(R.drawable.infowindow_positiontype_wifi);
			imageview.setTag(activity.getString(R.string.wifi_location));
		}
	}

	/**
	 * A positive bar picks the icon directly: 1 to 4 give battery_0 to battery_3, and 5 or more
	 * gives battery_4. Otherwise the percent decides; for example, 60 passes the 56 threshold and
	 * gets battery_3, and anything under 35 gets battery_0.
	 */
	protected void setBatteryView(ImageView imageView, TextView textView,
			int battery, int bar) {
		textView.setText(battery + "%");
		textView.setTag(battery + "%");
		if (bar > 0) {
			switch (bar) {
			case 1:
				imageView.setBackgroundResource(R.drawable.battery_0);
				break;
			case 2:
				imageView.setBackgroundResource(R.drawable.battery_1);
				break;
			case 3:
				imageView.setBackgroundResource(R.drawable.battery_2);
				break;
			case 4:
				imageView.setBackgroundResource(R.drawable.battery_3);
				break;
			default:
				imageView.setBackgroundResource(R.drawable.battery_4);
				break;
			}
		} else {
			if (battery >= 79) {
				imageView.setBackgroundResource(R.drawable.battery_4);
			} else if (battery >= 56) {
				imageView.setBackgroundResource(R.drawable.battery_3);
			} else if (battery >= 42) {
				imageView.setBackgroundResource(R.drawable.battery_2);
			} else if (battery >= 35) {
				imageView.setBackgroundResource(R.drawable.battery_1);
			} else {
				imageView.setBackgroundResource(R.drawable.battery_0);
			}
		}
	}

	/**
	 * Turns yyyyMMddHHmmss into yyyy-MM-dd  HH:mm, dropping the trailing two characters. The last
	 * insert needs position 14 after three earlier inserts, so input shorter than 10 characters
	 * throws StringIndexOutOfBoundsException.
	 */
	protected void formatDateTime(TextView view, String datetime) {
		StringBuilder builder = new StringBuilder(datetime);
		builder.insert(4, "-").insert(7, "-").insert(10, "  ").insert(14, ":");
		builder.delete(builder.length() - 2, builder.length());
		view.setText(builder.toString());
	}

	/**
	 * Fills the info window for a live location and places it over the point. The terminal name
	 * goes into timeView, the address into speedView and the formatted time into addressView.
	 * Without AppState.userInfoCache, the name text stays as it was.
	 */
	protected void showLocation(LocationResult location) {

		currentLocation = location;
		if (AppState.userInfoCache != null)
			infoWindow.timeView.setText(TerminalUtils
					.getTerminalName(location.terminalid));

		infoWindow.speedView.setText(location.address);
		formatDateTime(infoWindow.addressView, location.datetime);
		setBatteryView(infoWindow.statusIcon, infoWindow.batteryView,
				location.battery, location.batteryBar);
		setSignalIcon(infoWindow.currentPointView, location.positiontype);

		infoWindow.detailsLayout.setTag(location.googleLatLng);
		moveInfoWindow(location.googleLatLng, true, true);
	}

	@Override
	public void showLocation(LocationResult location, boolean singleMarker) {
		if (singleMarker) {
			clearMap();
			markers.clear();
		}

		if (location == null || location.origilat == 0
				|| location.origilng == 0)
			return;

		// Adds a track marker, recentres and asks for the address; the reply calls the
		// one-argument showLocation to fill the info window.
		location.datetime = MapUtils.updateIfNewer(location.terminalid,
				location.datetime);
		location.googleLatLng = new LatLng(location.googlelat / 1000000.0,
				location.googlelng / 1000000.0);
		MarkerOptions options = new MarkerOptions().position(location.googleLatLng)
				.icon(trackIcon).a(0.5f, 1);
		Marker marker = googleMap.addMarker(options);
		markerResults.put(marker, location);
		markers.add(marker);

		googleMap.a(CameraUpdateFactory.newLatLng(location.googleLatLng));
		requestAddress(location);
		// Kept so showLatestLocation and updateLatestLocationTime can redraw it.
		lastLocation = location;
	}

	/**
	 * Start and end points get their own icons and no rotation. Inner points are violet for
	 * position type 1 and blue otherwise, centred, and rotated by the negated bearing to the next
	 * point.
	 */
	protected void addLocusPoint(LocusResult locus) {
		BitmapDescriptor icon;
		float rotate, anchorY;

		if (locus.pre == null) {
			icon = startIcon;
			rotate = 0;
			anchorY = 1;
		} else if (locus.next == null) {
			icon = endIcon;
			rotate = 0;
			anchorY = 1;
		} else {
			if (locus.positiontype == 1) {
				icon = violetIcon;
			} else {
				icon = blueIcon;
			}
			// 361 marks a rotation not yet computed; the value is worked out once and cached on
			// the locus.
			if (locus.rotate == 361) {
				locus.rotate = -MapUtils.computeBearing(locus, locus.next);
			}
			rotate = locus.rotate;
			anchorY = 0.5f;
		}

		addLocusMarker(locus, icon, rotate, 0.5f, anchorY);
		// showAddress switches the connecting segments on or off.
		if (showAddress)
			drawPolyline(locus);

		// Recentres only when the new point has left the visible area, so the drawn track stays in
		// view.
		if (isOffScreen(locus.googleLatLng))
			googleMap.a(CameraUpdateFactory.newLatLng(locus.googleLatLng));
	}

	/**
	 * index is the generation number from showLocusInfo; LocusAddressReceiver uses it to ignore
	 * stale replies.
	 */
	protected void requestAddressForLocus(LocusResult locus, int index) {

		if (MapFragment.mapShowing) {

			Intent intent = new Intent(activity, FetchAddressIntentService.class);
			intent.putExtra("RECEIVER", new LocusAddressReceiver(this, handler,
					locus, index));
			intent.putExtra("PARAM_LAT_KEY", locus.googlelat / 1000000.0);
			intent.putExtra("PARAM_LNG_KEY", locus.googlelng / 1000000.0);
			activity.startService(intent);
		}
	}

	/**
	 * AppState.selectedTerminal must be set, since its terminalid is read unconditionally. A known
	 * address shows at once; otherwise the text is blanked and a lookup starts. If lookups 3 and 4
	 * are both pending, only reply 4 updates the view, while reply 3 still stores its address on
	 * its locus.
	 */
	protected void showLocusInfo(LocusResult locus, boolean moved) {

		infoWindow.timeView.setText(TerminalUtils.getTerminalName(AppState.selectedTerminal.terminalid));

		if (!TextUtils.isEmpty(locus.address)) {
			infoWindow.speedView.setText(locus.address);
		} else {
			addressRequestCount++;
			infoWindow.speedView.setText("");
			requestAddressForLocus(locus, addressRequestCount);
		}

		formatDateTime(infoWindow.addressView, locus.dateTime);
		setBatteryView(infoWindow.statusIcon, infoWindow.batteryView,
				locus.battery, locus.batteryBar);
		setSignalIcon(infoWindow.currentPointView, locus.positiontype);

		infoWindow.detailsLayout.setTag(locus.googleLatLng);
		moveInfoWindow(locus.googleLatLng, true, moved);
	}

	/**
	 * Places the window so its bottom centre sits above latLng, or hides it when the point is off
	 * the map view. With show false, the window is placed with the small offset and flagged as
	 * hidden.
	 */
	protected void moveInfoWindow(LatLng latLng, boolean animate, boolean show) {
		long currentTime = System.currentTimeMillis();
		// The 750 ms pause covers a running hide, which scaleRotateOut delays by 400 ms and then
		// runs for 300 ms.
		if (currentTime - lastMoveTime < 750) {
			return;
		}

		boolean moved = true;
		Point p = null;

		try {
			p = googleMap.d().a(latLng);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Off the view means left of 0, above mapPadding, or past the width or height. A point
		// that could not be computed leaves the window as it is.
		if (p != null) {
			moved = p.x < 0 || p.y < mapPadding
					|| mapView.getWidth() < p.x || mapView.getHeight() < p.y;
		} else {
			return;
		}
		if (!moved) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) infoWindow.detailsLayout
					.getLayoutParams();
			// The top margin lifts the window by its height, mapPadding and the offset; for
			// example, p.y 600, height 200, padding 96 and offset 80 give 224.
			params.topMargin = p.y - infoWindow.detailsLayout.getHeight()
					- mapPadding;
			params.leftMargin = p.x - infoWindow.detailsLayout.getWidth() / 2;
			if (!infoWindowHidden && show) {
				params.topMargin -= infoWindowTopOffset;
			} else {
				params.topMargin -= infoWindowBottomOffset;
			}
			infoWindow.detailsLayout.setLayoutParams(params);
			if (animate) {
				if (!show) {
					infoWindowHidden = true;
				}
				infoWindow.detailsLayout.setVisibility(View.VISIBLE);
				MarkerAnimations.scaleRotateIn(infoWindow.detailsLayout, 0, 0);
				MarkerAnimations.slideIn(infoWindow.divider, false);
				MarkerAnimations.slideIn(infoWindow.expandLayout, true);
			}

		} else if (infoWindow.detailsLayout.getVisibility() == View.VISIBLE) {
			MarkerAnimations.slideOut(infoWindow.divider, false);
			MarkerAnimations.slideOut(infoWindow.expandLayout, true);
			MarkerAnimations.scaleRotateOut(infoWindow.detailsLayout, 0, 0);
			lastMoveTime = currentTime;
			infoWindowHidden = false;
		}
	}

	@Override
	public void showLatestLocation(String terminalid) {
		// Redraws the last location only when it belongs to terminalid; showLocation clears the
		// map first.
		if (lastLocation != null && lastLocation.terminalid.equals(terminalid)) {
			showLocation(lastLocation, true);
		}
	}

	@Override
	public void updateLatestLocationTime(String datetime, String terminalid) {
		// Replaces the stored time before redrawing.
		if (lastLocation != null && lastLocation.terminalid.equals(terminalid)) {
			lastLocation.datetime = datetime;
			showLocation(lastLocation, true);
		}
	}

	@Override
	public void centreOn(String latitude, String longitude, int zoom) {
		if (latitude != null && longitude != null) {
			try {
				LatLng loc = new LatLng(Double.parseDouble(latitude),
						Double.parseDouble(longitude));
				googleMap.a(CameraUpdateFactory.newLatLngZoom(loc, 15));
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void showLocations(List<LocationResult> locations) {
		clearMap();
		markers.clear();
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		int dismiss = 0;
		for (LocationResult location : locations) {
			if (location.origilat == 0 || location.origilng == 0) {
				dismiss++;
				continue;
			}

			location.datetime = MapUtils.updateIfNewer(location.terminalid,
					location.datetime);
			location.googleLatLng = new LatLng(location.googlelat / 1000000.0,
					location.googlelng / 1000000.0);

			MarkerOptions options = new MarkerOptions()
					.position(location.googleLatLng).icon(trackIcon)
					.a(0.5f, 1);
			Marker marker = googleMap.addMarker(options);
			markerResults.put(marker, location);
			markers.add(marker);
			builder.include(location.googleLatLng);

			requestAddress(location);
		}

		if (dismiss != locations.size())
			googleMap.a(CameraUpdateFactory.newLatLngBounds(builder.build(), 150));
	}

	@Override
	public void setupPlayback(List<LocusResult> locus, boolean showAddress,
			SeekBar seekBar, ImageView playButton,
			ImageView backwardButton, ImageView forwardButton) {
		if (!playing) {
			hideInfoWindow();
			if (currentLocus == null && !locusFinished) {
				this.showAddress = showAddress;
				this.locusList = locus;
				this.seekBar = seekBar;
				this.playButton = playButton;

				seekBar.setMax(locusList.size());

				clearMap();
				passedLocus.clear();
				linkLocusList(locusList);
				currentLocus = locusList.get(0);
				zoomTo(15);
			}

			// After a finished run, rewinds to the first locus, drops queued messages with what 1
			// and clears drawn points. The fresh-start branch never sets locusFinished, so both
			// branches never apply together.
			if (locusFinished) {
				currentLocus = locusList.get(0);
				handler.removeMessages(1);
				clearMap();
				passedLocus.clear();
				locusFinished = false;
			}

			this.playButton.setBackgroundResource(R.drawable.stop_select);
			playing = true;
			new TrackReplayThread(this).start();
		}
	}

	@Override
	public void setPlaybackAtEnd(boolean atEnd) {
		this.locusFinished = atEnd;
	}

	/**
	 * Uses the full width and height, minus mapPadding at the bottom. A point that cannot be
	 * computed counts as on screen, so no recentring happens.
	 */
	protected boolean isOffScreen(LatLng latLng) {
		try {
			Point p = googleMap.d().a(latLng);

			return !(p.x >= 0 && p.x <= mapView.getWidth() && p.y >= 0 && p.y <= mapView
					.getHeight() - mapPadding);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Adds the window once to the map container at the top left, so moveInfoWindow positions it
	 * purely through topMargin and leftMargin.
	 */
	protected MarkerInfoHolder createInfoWindow() {
		MarkerInfoHolder holder = new MarkerInfoHolder(this);
		View myInfoWindow = View.inflate(activity, R.layout.custom_info_window,
				null);
		FrameLayout parent = ((MyMainActivity) activity).getMapContainer();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.TOP | Gravity.LEFT;
		// The negative right and bottom margins give the window room past the container's edges,
		// so it keeps its wrap_content size when placed near them.
		params.rightMargin = -500;
		params.bottomMargin = -500;
		parent.addView(myInfoWindow, params);

		// The holder fields pair with layout ids as written here; showLocation and showLocusInfo
		// rely on this pairing, for example speedView holds the address.
		holder.detailsLayout = myInfoWindow;
		holder.currentPointView = (ImageView) myInfoWindow
				.findViewById(R.id.infowindow_satellite_iv);
		holder.timeView = (TextView) myInfoWindow
				.findViewById(R.id.infowindow_name_tv);
		holder.speedView = (TextView) myInfoWindow
				.findViewById(R.id.infowindow_address_tv);
		holder.addressView = (TextView) myInfoWindow
				.findViewById(R.id.infowindow_date_tv);
		holder.batteryView = (TextView) myInfoWindow
				.findViewById(R.id.infowindow_battery_tv);
		holder.statusIcon = (ImageView) myInfoWindow
				.findViewById(R.id.infowindow_battery_iv);

		holder.expandLayout = myInfoWindow
				.findViewById(R.id.myinfowindow_right);
		holder.divider = myInfoWindow.findViewById(R.id.myinfowindow_left);
		holder.expandLayout.setOnClickListener(new BatteryInfoClickListener(
				this, holder));
		holder.divider.setOnClickListener(new CurrentPointClickListener(this,
				holder));

		return holder;
	}

	/**
	 * Joins the point to its predecessor. Points are drawn in order, so the segments form one
	 * continuous line, and the start point adds none.
	 */
	protected void drawPolyline(LocusResult locus) {

		if (locus.pre != null) {
			PolylineOptions lineOpt = new PolylineOptions()
					.add(locus.googleLatLng, locus.pre.googleLatLng).color(0xffff00ff).a(6f)
					.b(0f);
			googleMap.addPolyline(lineOpt);
		}
	}

	@Override
	public void setPhoneLocationShown(boolean enabled) {
	}

	@Override
	public void setMapMode(String mode) {
		MapUtils.setGoogleMapMode(mode, googleMap);
	}

	@Override
	public void showLocationDetail(LocationResult event) {
		for (Marker marker : markers) {
			if (updateMarkerLocation(event, marker)) {
				break;
			}
		}

		if (currentLocation != null
				&& infoWindow.detailsLayout.getVisibility() == View.VISIBLE
				&& event.terminalid.equals(currentLocation.terminalid)
				&& !playing) {
			formatDateTime2(infoWindow.addressView, event.curdatetime);
		}
	}

	@Override
	public void pausePlayback() {
		// Remembers whether playback was running so resumePlayback can resume it.
		wasPlaying = playing;
		if (playButton != null)
			playButton.setBackgroundResource(R.drawable.play_select);
		playing = false;
	}

	@Override
	public void resumePlayback() {
		if (wasPlaying) {
			wasPlaying = false;
			setupPlayback(null, false, null, null, null, null);
		}
	}

	@Override
	public void stopPlayback() {
		playing = false;
		wasPlaying = false;
		currentLocus = null;
		locusFinished = false;
		clearMap();
		if (seekBar != null)
			seekBar.setProgress(0);
	}

	@Override
	public void stepForward() {
		if (currentLocus != null) {
			playing = false;
			playButton.setBackgroundResource(R.drawable.play_select);

			if (!passedLocus.contains(currentLocus)) {
				addLocusPoint(currentLocus);
			}
			googleMap.a(CameraUpdateFactory.newLatLng(currentLocus.googleLatLng));
			showLocusInfo(currentLocus, false);
			currentLocus = currentLocus.next;
			seekBar.setProgress(seekBar.getProgress() + 1);

			if (currentLocus == null) {
				locusFinished = true;
			}

		}
	}

	@Override
	public void stepBack() {
		boolean finished = true;
		if (locusFinished && currentLocus == null) {
			// pass last location
			currentLocus = locusList.get(locusList.size() - 1).pre;
			locusFinished = (currentLocus == null);
		} else {
			finished = false;
		}
		if (currentLocus != null && currentLocus.pre != null && currentLocus.pre.pre != null) {
			playing = false;
			playButton.setBackgroundResource(R.drawable.play_select);
			if (!finished) {
				currentLocus = currentLocus.pre.pre;
			}

			googleMap.a(CameraUpdateFactory.newLatLng(currentLocus.googleLatLng));
			showLocusInfo(currentLocus, false);
			currentLocus = currentLocus.next;
			seekBar.setProgress(seekBar.getProgress() - 1);
		}
	}

	@Override
	public boolean isPlaying() {
		return playing;
	}

	@Override
	public void clearMap() {
		googleMap.b();
		markerResults.clear();
		hideInfoWindow();
	}

	@Override
	public void destroy() {
		stopPlayback();
		hideInfoWindow();
		activity = null;
	}

}
