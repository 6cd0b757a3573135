/*
 * Draws terminals' reported positions and recorded tracks on a Baidu map, and keeps one floating
 * info view over the selected point. showLocation and showLocations add markers, then recentre or
 * fit the map, and start a reverse geocode for each point. For track playback, the LocusResult
 * list is linked into a pre/next chain and drawn point by point from currentLocus. Points are
 * drawn either by PlaybackThread2 through playbackHandler or by the step and seek methods. All
 * playback paths share playing, atEnd and currentLocus: currentLocus is the next point to draw,
 * and null with atEnd set means the whole track is drawn. A LocationClient started in the
 * constructor supplies the phone position until destroy stops it and sets the destroyed flag.
 */
package com.selravan.kids.extra;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.selravan.kids.activity.MyMainActivity;
import com.selravan.kids.extra.net.LocationResult;
import com.selravan.kids.extra.net.LocusResult;
import com.selravan.kids.ibk.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MapTrackPresenter implements TrackView {
	protected Activity activity;
	protected MapView mapView;
	protected BaiduMap baiduMap;
	/**
	 * Z-order for waypoint markers during playback. It is static, so all presenters share it, and
	 * clearMap and a replay reset it to 2. Each waypoint takes the next value, so later points
	 * draw above earlier ones but below the start (999) and end (1000) markers.
	 */
	protected static int zIndexCounter = 2;
	
	protected Marker selectedMarker;
	/** 位置点列表 */
	private List<LocationResult> locationResults;
	/** 标记点列表 */
	protected List<Marker> markers = new ArrayList<Marker>();
	/**
	 * Rises each time a locus without an address is shown; the new value goes to
	 * reverseGeocodeAddress as that request's id.
	 */
	protected int unlocatedCount = 0;
	
	/**
	 * Next locus point to draw during playback, not the one last shown; null before setup, after
	 * stop, or once the end is passed.
	 */
	protected LocusResult currentLocus;
	/**
	 * Last result with valid coordinates passed through showLocation; showLatestLocation and
	 * updateLatestLocationTime redraw it when the terminal id matches.
	 */
	protected LocationResult latestLocationResult;
	protected ViewHolder infoWindow;
	/**
	 * Result shown in the info window by showLocationInfo; showLocationDetail compares against it
	 * before refreshing the visible time.
	 */
	protected LocationResult currentInfo;
	/**
	 * True once the window sits at its resting height, lifted by infoWindowMargin; false means the
	 * next animated show uses the larger infoWindowTopOffset lift.
	 */
	protected boolean infoWindowShifted;
	/**
	 * Time in ms of the last slide-out; updateInfoWindowPosition ignores calls made within 750 ms
	 * of it.
	 */
	protected long lastInfoUpdateTime;
	/**
	 * Pixel values set in the constructor from dp: a 5 dp resting gap, 48 dp between the point and
	 * the window bottom (also the top screen band where the window is hidden), and a 40 dp extra
	 * lift for the animated entry.
	 */
	protected int infoWindowMargin;
	protected int infoWindowBottomOffset;
	protected int infoWindowTopOffset;
	protected List<LocusResult> locusList;
	/**
	 * Locus points that already have a marker. Seeking and stepping check it so they do not add
	 * the same marker twice; it is cleared with the map.
	 */
	protected ArrayList<LocusResult> drawnLocus = new ArrayList<LocusResult>();
	
	/**
	 * Written by the UI methods and read by PlaybackThread2, which ends its loop when this is
	 * false.
	 */
	protected boolean playing;
	/**
	 * True when every point has been drawn; the next setupPlayback then clears the map and replays
	 * from the first point.
	 */
	protected boolean atEnd;
	/**
	 * When true, each drawn point is also joined to its predecessor by a line.
	 */
	protected boolean followLocus;
	protected SeekBar progressBar;
	protected ImageView playButton;
	protected boolean resumeAfterPause;
	/**
	 * Set by destroy; the methods that add overlays or move the info window check it and skip map
	 * work.
	 */
	protected boolean destroyed;
	
    /**
     * Position of the last single location shown; setPhoneLocationShown uses it to frame phone and
     * terminal when no list of locations is on the map.
     */
    private LatLng lastLatLng;
	/**
	 * Stored even when null or unlocated, and it is what setPhoneLocationShown redraws.
	 */
	private LocationResult lastLocationResult;
    // LocationClient类
    LocationClient locationClient;
    /**
     * While true, showLocation and showLocations leave the camera where setPhoneLocationShown put
     * it.
     */
    private boolean suppressZoom = false;
    
	@SuppressWarnings("deprecation")
	public MapTrackPresenter(MapView mapView, Activity activity) {
		this.mapView = mapView;
		this.baiduMap = mapView.getMap();
		this.activity = activity;
    	infoWindow = createInfoWindow();
    	infoWindowTopOffset = DensityUtil.dpToPx(activity, 40);
    	infoWindowMargin = DensityUtil.dpToPx(activity, 5);
    	infoWindowBottomOffset = DensityUtil.dpToPx(activity, 48);
    	baiduMap.setOnMapClickListener(new MapClickListener(this));
    	// Field initialisers run before the constructor body, so markerClickListener and
    	// mapStatusListener already exist when they are registered here.
    	baiduMap.setOnMarkerClickListener(markerClickListener); 
    	baiduMap.setOnMapStatusChangeListener(mapStatusListener);
    	
    	// Location requests begin at once and continue until destroy stops the client.
    	startLocating();
	}
	
		private void startLocating(){
			// 构造定位图标
			BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.mylocation);
			MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, descriptor);
			//将定位图标设置到地图上
			baiduMap.setMyLocationConfigeration(config);
			
			locationClient = new LocationClient(activity);//实例化LocationClient类
			locationClient.registerLocationListener(new MyLocationListener(this));
			
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setScanSpan(1000);//设置发起定位请求的时间间隔为1000ms
			option.setCoorType("bd09ll");//bd09ll --百度经纬度坐标
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置高精度的定位模式
			locationClient.setLocOption(option);
			locationClient.start();//调用LocationClient的start()方法，便可发起定位请求
	}
	
	
	private BaiduMap.OnMarkerClickListener markerClickListener = new MarkerClickListener(this);
	
	private BaiduMap.OnMapStatusChangeListener mapStatusListener = new MapStatusListener2(this);
	
	@Override
	public void hideInfoWindow() {
		if(infoWindow.pointView.getVisibility() == View.VISIBLE) {
			// A view with a running animation keeps drawing until that animation ends, so the
			// animation is cleared before hiding.
			infoWindow.pointView.clearAnimation();
			infoWindow.pointView.setVisibility(View.INVISIBLE);
			// Makes the next animated show start from the higher entry position.
			infoWindowShifted = false;
		}
	}
    
	/**
	 * Receives the points that PlaybackThread2 posts with what 0.
	 */
	protected Handler playbackHandler = new PlaybackHandler(this);
	
	@Override
	public void zoomTo(int zoom) {
        MapStatusUpdate u1=MapStatusUpdateFactory.zoomTo(zoom);
        baiduMap.setMapStatus(u1);
	}

	@Override
	public void setPlaybackPosition(int value, boolean moveMap) {
		// value is a seek-bar position from 0 to locusList.size(); position v means the first v
		// points are drawn. Playback is paused first.
		if(locusList == null || locusList.isEmpty())
			return;
		// After the end, currentLocus is null, so drawing restarts from the first point;
		// drawnLocus stops markers already on the map from being added again.
		if (atEnd) 
			currentLocus = locusList.get(0);
		playing = false;
		playButton.setBackgroundResource(R.drawable.play_select);
		// Position 0 only recentres on the first point and draws nothing.
		if (value == 0) {
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(locusList.get(0).latlng);
			baiduMap.setMapStatus(u);
			if (moveMap)
				showLocusInfo(locusList.get(0), true);
		} else if (value == locusList.size()) {
				// The last point has no next, so the general loop below would walk past the end.
				// This branch instead draws everything left from currentLocus and marks the end.
				while (currentLocus != null) {
					if (!drawnLocus.contains(currentLocus))
						drawLocusPoint(currentLocus, false);
					currentLocus = currentLocus.next;
				}
				atEnd = true;
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(locusList.get(value-1).latlng);
				baiduMap.setMapStatus(u);
				if (moveMap)
					showLocusInfo(locusList.get(value-1), true);
		} else {
			int index = locusList.indexOf(currentLocus);
			LocusResult result = locusList.get(value-1);
			atEnd = false;
			// Walks from the first point, drawing any missing marker, and stops when currentLocus
			// is the point after result. Example: value 3 draws points 0, 1 and 2 and leaves
			// currentLocus at point 3, the next to draw.
			currentLocus = locusList.get(0);
			while (currentLocus.pre != result)
			{
				if (!drawnLocus.contains(currentLocus))
					drawLocusPoint(currentLocus, false);
				currentLocus = currentLocus.next;
			}
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(result.latlng);
			baiduMap.setMapStatus(u);
			if (moveMap)
				showLocusInfo(result, false);
		}
	}
	
	/**
	 * Each insert offset counts the characters inserted before it, so the order matters. Example:
	 * abcdefghijklmn becomes abcd-ef-gh  ij:kl, with the last two characters dropped. A value
	 * shorter than 10 characters throws StringIndexOutOfBoundsException.
	 */
	private void formatTimeText(TextView text, String value) {
		StringBuilder date = new StringBuilder(value);
		date.insert(4, "-");
		date.insert(7, "-");
		date.insert(10, "  ");
		date.insert(14, ":");
		date.delete(date.length() - 2, date.length());
		text.setText(date.toString());
	}
	
	/**
	 * Types 1, 2 and 3 pick the satellite, base-station and Wi-Fi icons and store the matching
	 * label in the tag; any other code leaves icon and tag as they were.
	 */
	protected void setSignalIcon(ImageView icon, int typeCode) {
		if (typeCode == 1) {
			icon.setImageResource(R.drawable.showinfo_satellite_image);
			icon.setTag(activity.getString(R.string.gps_location));
		} else if (typeCode == 2) {
			icon.setImageResource(R.drawable.showinfo_tracksign_image);
			icon.setTag(activity.getString(R.string.base_station_location));
		} else if (typeCode == 3) {
			icon.setImageResource(R.drawable.infowindow_positiontype_wifi);
			icon.setTag(activity.getString(R.string.wifi_location));
		}
	}
	
	protected void setBatteryView(ImageView icon, TextView text, int level, int adjustedLevel) {
		text.setText(level + "%");
		text.setTag(level + "%");
		// A positive adjustedLevel picks the icon directly: 1 to 4 map to battery_0 to battery_3,
		// and 5 or more to battery_4.
		if (adjustedLevel > 0) {
			switch (adjustedLevel) {
			case 1:
				icon.setBackgroundResource(R.drawable.battery_0);
				break;
			case 2:
				icon.setBackgroundResource(R.drawable.battery_1);
				break;
			case 3:
				icon.setBackgroundResource(R.drawable.battery_2);
				break;
			case 4:
				icon.setBackgroundResource(R.drawable.battery_3);
				break;
			default:
				icon.setBackgroundResource(R.drawable.battery_4);
				break;
			}
		} else {
			// Without a bar level the percentage picks the icon by threshold; for example level 60
			// gives battery_3 and level 40 gives battery_1.
			if (level >= 79) {
				icon.setBackgroundResource(R.drawable.battery_4);
			} else if (level >= 56) {
				icon.setBackgroundResource(R.drawable.battery_3);
			} else if (level >= 42) {
				icon.setBackgroundResource(R.drawable.battery_2);
			}
			else if (level >= 35) {
				icon.setBackgroundResource(R.drawable.battery_1);
			} else {
				icon.setBackgroundResource(R.drawable.battery_0);
			}
		}
	}
	
	/**
	 * Uses the same insert steps and minimum length as formatTimeText. The callers here run it
	 * inside a try block, so a short value leaves the text unchanged and stops the rest of that
	 * update.
	 */
	protected void setFormattedTime(TextView text, String value, String address) {
		StringBuilder date = new StringBuilder(value);
		date.insert(4, "-");
		date.insert(7, "-");
		date.insert(10, "  ");
		date.insert(14, ":");
		date.delete(date.length() - 2, date.length());
		text.setText(date.toString());
	}
	
	protected void updateInfoWindowPosition(LatLng point, boolean isNew, boolean animated) {
		if (destroyed)
			return;
		long currentTime = System.currentTimeMillis();
		// Only the slide-out below sets lastInfoUpdateTime, so for 750 ms after the window leaves
		// the screen no call can move or show it.
		if (currentTime - lastInfoUpdateTime < 750)
			return;
		Point screenLocation = null;
		try {
			// If projection throws, the error is printed and the call does nothing.
			screenLocation = baiduMap.getProjection().toScreenLocation(point);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (screenLocation == null) {
			return;
		} else if (screenLocation.x < 0 || screenLocation.y < infoWindowBottomOffset || mapView.getWidth() < screenLocation.x || mapView.getHeight() < screenLocation.y) {
			// Points off the map, or inside the top band of infoWindowBottomOffset pixels, hide a
			// visible window with slide and scale animations instead of placing it.
			if (infoWindow.pointView.getVisibility() == View.VISIBLE) {
				MarkerAnimations.slideOut(infoWindow.endView, false);
				MarkerAnimations.slideOut(infoWindow.startView, true);
				MarkerAnimations.scaleRotateOut(infoWindow.pointView, 0, 0);
				lastInfoUpdateTime = currentTime;
				infoWindowShifted = false;
			}
			return;
		}
		FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) infoWindow.pointView.getLayoutParams();
		// Puts the window bottom infoWindowBottomOffset above the point and centres it
		// horizontally. Example at 3 px per dp: point y 600 and view height 200 give topMargin
		// 256, then 136 after the 120 px entry lift or 241 after the 15 px resting gap.
		p.topMargin =  screenLocation.y - infoWindow.pointView.getHeight() - infoWindowBottomOffset;
		p.leftMargin = screenLocation.x - infoWindow.pointView.getWidth() / 2;
		if (!infoWindowShifted && animated)
			p.topMargin -=  infoWindowTopOffset;
		else
			p.topMargin -=  infoWindowMargin;
		infoWindow.pointView.setLayoutParams(p);
		// Only a new point plays the entry animations; isNew false just moves the window. A
		// non-animated show is already at resting height, so it is marked shifted at once.
		if (isNew) {
			if (!animated)
				infoWindowShifted = true;
			infoWindow.pointView.setVisibility(View.VISIBLE);
			MarkerAnimations.scaleRotateIn(infoWindow.pointView, 0, 0);
			MarkerAnimations.slideIn(infoWindow.endView, false);
			MarkerAnimations.slideIn(infoWindow.startView, true);
		}
	}
	
	protected void showLocationInfo(LocationResult result) {
		// Points without coordinates show nothing.
		if (result.latlng == null)
			return;
		// Any exception while filling the views is swallowed, leaving the window partly updated
		// and not moved.
		try {
			currentInfo = result;
			// The title and AppState.currentAddress change only when a user cache exists;
			// otherwise the previous title stays.
			if(AppState.userInfoCache != null) {
				infoWindow.titleText.setText(TerminalUtils.getTerminalName(result.terminalid));
				AppState.currentAddress = TerminalUtils.getTerminalName(result.terminalid);
			}
			infoWindow.addressText.setText(result.address);
			setFormattedTime(infoWindow.timeText, result.datetime, result.address);
			setBatteryView(infoWindow.statusIcon, infoWindow.batteryText, result.battery, result.batteryBar);
			setSignalIcon(infoWindow.iconView, result.positiontype);
			infoWindow.pointView.setTag(result.latlng);
			updateInfoWindowPosition(result.latlng, true, true);
		} catch (Exception e) {	
		}
	}
	
	@Override
	public void showLocation(LocationResult result, boolean animate) {
		// animate true means a fresh display: the map, markers and saved points are cleared before
		// drawing.
		if (animate) {
			clearMap();
			markers.clear();
			locationLatLngs.clear();
		}
		lastLocationResult = result;
		// Zero in either coordinate counts as no fix.
		if (result == null || result.baidulat == 0 || result.baidulng == 0)
			return;
		result.datetime = MapUtils.updateIfNewer(result.terminalid, result.datetime);
		// Coordinates arrive as integers scaled by one million; for example 39915000 becomes
		// 39.915.
		result.latlng = new LatLng(result.baidulat / 1000000D, result.baidulng / 1000000D);

		//添加标注
		lastLatLng = result.latlng;
	    BitmapDescriptor icon = MarkerIcons.getTrackImage();
	    Bundle b = new Bundle();
	    b.putParcelable("extra", result);
	    MarkerOptions option = new MarkerOptions()
	    	.position(result.latlng)
	    	.extraInfo(b)
	    	.icon(icon)
	    	.anchor(0.5f, 1)
	    	.zIndex(1000);
	    // After destroy no marker is added and the camera stays put, but the geocode below still
	    // starts.
	    if (!destroyed) {
	    	Marker marker = (Marker) baiduMap.addOverlay(option);
	    	markers.add(marker);
		    // suppressZoom is true while setPhoneLocationShown is framing phone and device together,
		    // so this call does not re-centre away from that view.
		    if(!suppressZoom){
		    	MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(result.latlng);
		    	baiduMap.setMapStatus(u);
		    }
			onLocationMarked(result);
	    }
		reverseGeocodeLocation(result);
		latestLocationResult = result;
	}
	
	/**
	 * Writes result.curdatetime into the datetime of the LocationResult held in the marker's extra
	 * info and sets a new bundle on the marker. Returns true only for a marker with the same
	 * terminal id; a marker without that extra, or any other exception, gives false.
	 */
	private boolean updateMarkerInfo(LocationResult result, Marker marker) {
		try {
			LocationResult markerInfo = marker.getExtraInfo().getParcelable("extra");
			if (markerInfo.terminalid.equals(result.terminalid)) {
				markerInfo.datetime = result.curdatetime;
				Bundle bundle = new Bundle();
				bundle.putParcelable("extra", markerInfo);
			    marker.setExtraInfo(bundle);
			    return true;
			}
		} catch (Exception e) {	
		}
		return false;
	}
	
	/**
	 * Joins a point to its predecessor with a width-6 segment at z-index 1, below all markers; the
	 * first point has no predecessor and draws nothing.
	 */
	protected void drawLocusLine(LocusResult result) {
		if(result.pre != null) {
    		List<LatLng> latLngs = new ArrayList<LatLng>();
    		latLngs.add(result.latlng);
    		latLngs.add(result.pre.latlng);
		
    		PolylineOptions option = new PolylineOptions()
    		.color(0xFFFF00FF)
    		.points(latLngs)
    		.width(6)
    		.zIndex(1);
    		if (!destroyed)
    			baiduMap.addOverlay(option);
		}
	}
	
	private void onLocationMarked(LocationResult result) {
	}
	
	protected void reverseGeocodeLocation(LocationResult result){
		// Each call makes its own GeoCoder; the answer arrives later at LocationGeocodeListener,
		// which is given this result.
		GeoCoder geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(new LocationGeocodeListener(this, result));
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
			.location(new LatLng(result.baidulat / 1000000D, result.baidulng / 1000000D)));
	}
	
	protected void reverseGeocodeAddress(LocusResult result, TextView textField, int locateId){
		GeoCoder geoCoder = GeoCoder.newInstance();
		// The listener gets the text field and locateId, so it can write the address where the
		// request came from.
		geoCoder.setOnGetGeoCodeResultListener(new ReverseGeocodeListener(this, result, locateId, textField));
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
			.location(new LatLng(result.baidulat / 1000000D, result.baidulng / 1000000D)));
	}
	
	/**
	 * Outside means past the map edges or within infoWindowBottomOffset of the bottom. If
	 * projection fails the answer is false, so no pan follows.
	 */
	protected boolean isOutsideMap(LatLng point) {
		try {
			Point screenLocation = baiduMap.getProjection().toScreenLocation(point);
			return screenLocation.x < 0 || screenLocation.x > mapView.getWidth() || screenLocation.y < 0 || screenLocation.y > mapView.getHeight() - infoWindowBottomOffset;
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}
		
	protected void drawLocusPoint(LocusResult result, boolean markerClicked) {
		BitmapDescriptor icon;
		int zIndex;
		float rotate = 0;
		float anchorY = 1;
		//起点
		if (result.pre == null) {
			icon = MarkerIcons.getStartPoint();
			zIndex = 999;
		}
		//终点
		else if (result.next == null) {
			icon = MarkerIcons.getEndPoint();
			zIndex = 1000;
		} else {
			//途径点
			zIndex = zIndexCounter++;
			if(result.positiontype == 1) {
	    		icon = MarkerIcons.getVioletPoint();
			} else {
	    		icon = MarkerIcons.getBluePoint();
			}
			// 361 lies outside 0 to 360 and marks a bearing not yet computed; the computed value
			// is stored on the point, so redraws reuse it.
			if (result.rotate == 361)
				result.rotate = MapUtils.computeBearing(result, result.next);
			rotate = result.rotate;
			anchorY = 0.5f;
		}
		addLocusMarker(result, icon, zIndex, rotate, 0.5f, anchorY);
		if (followLocus) {
			drawLocusLine(result);
		}
	    // Pans only when the new point has left the visible area, rather than recentring on every
	    // step.
	    if (isOutsideMap(result.latlng)) {
		    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(result.latlng);
		    baiduMap.animateMapStatus(u);
	    }
	}
	
	private void addLocusMarker(LocusResult result, BitmapDescriptor icon, int zIndex, float rotation, float anchorX, float anchorY) {
	    Bundle b = new Bundle();
	    b.putParcelable("extra", result);
	    MarkerOptions option = new MarkerOptions()
	    	.position(result.latlng)
	    	.extraInfo(b)
	    	.icon(icon)
	    	.anchor(anchorX, anchorY)
	    	.zIndex(zIndex)
	    	.rotate(rotation);
	    // The point is recorded in drawnLocus whether or not the overlay is added.
	    drawnLocus.add(result);
	    if (!destroyed)
	    	baiduMap.addOverlay(option);
	}
		
	protected ViewHolder createInfoWindow() {
		ViewHolder viewHolder = new ViewHolder(this);
		View view = View.inflate(activity, R.layout.custom_info_window, null);
		// The cast requires the hosting activity to be a MyMainActivity; the view goes into its
		// map container, not onto the map.
		FrameLayout infoPanel = ((MyMainActivity) activity).getMapContainer();
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// Top-left gravity lets updateInfoWindowPosition place the view by setting topMargin and
		// leftMargin as screen coordinates.
		p.gravity = Gravity.LEFT | Gravity.TOP;
		p.bottomMargin = -500;
		p.rightMargin = -500;
		infoPanel.addView(view, p);
		viewHolder.pointView = view;
		viewHolder.iconView = (ImageView) view.findViewById(R.id.infowindow_satellite_iv);
		viewHolder.titleText  = (TextView) view.findViewById(R.id.infowindow_name_tv);
		viewHolder.addressText  = (TextView) view.findViewById(R.id.infowindow_address_tv);
		viewHolder.timeText  = (TextView) view.findViewById(R.id.infowindow_date_tv);
		viewHolder.batteryText= (TextView) view.findViewById(R.id.infowindow_battery_tv);
		viewHolder.statusIcon = (ImageView) view.findViewById(R.id.infowindow_battery_iv);
		viewHolder.moreView = view.findViewById(R.id.navigate_view);
		viewHolder.startView = view.findViewById(R.id.myinfowindow_right);
		viewHolder.endView = view.findViewById(R.id.myinfowindow_left);
		viewHolder.startView.setOnClickListener(new BatteryClickListener(this, viewHolder));
		viewHolder.endView.setOnClickListener(new CurrentPointClickListener2(this, viewHolder));
		viewHolder.moreView.setOnClickListener(new RouteClickListener(this, viewHolder));
		return viewHolder;
	}

	protected void onReset() {
	}

	protected void showLocusInfo(LocusResult result, boolean animate) {
		// The title comes from the selected terminal; without one nothing is shown.
		if(AppState.selectedTerminal == null)
			return;
		try {
			infoWindow.titleText.setText(TerminalUtils.getTerminalName(AppState.selectedTerminal.terminalid));
			if (!TextUtils.isEmpty(result.address)) {
				infoWindow.addressText.setText(result.address);
				setFormattedTime(infoWindow.timeText, result.dateTime, result.address);	
			} else {
				// Without a stored address the field is blanked and a reverse geocode fills it
				// later; each request gets a new, higher unlocatedCount as its id.
				unlocatedCount++;
				infoWindow.addressText.setText("");
				setFormattedTime(infoWindow.timeText, result.dateTime, null);	
				reverseGeocodeAddress(result, infoWindow.addressText, unlocatedCount);
			}
			setBatteryView(infoWindow.statusIcon, infoWindow.batteryText, result.battery, result.batteryBar);
			setSignalIcon(infoWindow.iconView, result.positiontype);
			infoWindow.pointView.setTag(result.latlng);
			updateInfoWindowPosition(result.latlng, true, animate);
		} catch (Exception e) {
		}
	}

	@Override
	public void showLatestLocation(String terminalid) {
		if (latestLocationResult != null && latestLocationResult.terminalid.equals(terminalid)) {
			showLocation(latestLocationResult, true);
		}
	}

	@Override
	public void updateLatestLocationTime(String curdatetime, String terminalid) {
		// Only the stored latest result for the same terminal is updated and redrawn, and the map
		// is cleared first.
		if (latestLocationResult != null && latestLocationResult.terminalid.equals(terminalid)) {
			latestLocationResult.datetime = curdatetime;
			showLocation(latestLocationResult, true);
		}
	}

	@Override
	public void centreOn(String midlat, String midlng, int zoom) {
		if (midlat == null || midlng == null)
			return;
		// Strings that are not numbers raise NumberFormatException, which is caught, leaving the
		// map unchanged.
		try {
			LatLng point = new LatLng(Double.parseDouble(midlat), Double.parseDouble(midlng));
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(point, 15);
			baiduMap.setMapStatus(u);
		} catch (Exception e) {	
		}
	}

	@Override
	public void showLocations(List<LocationResult> locationResults) {
		clearMap();
		markers.clear();
		this.locationResults = locationResults;
		locationLatLngs.clear();
		
		lastLatLng = null;
	    BitmapDescriptor icon = MarkerIcons.getTrackImage();
	    LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
		// Local count of results without coordinates, separate from the unlocatedCount field.
		int unLocatedCount = 0;
		for (LocationResult result : locationResults) {
			// Unlocated entries get no marker and stay out of the bounds and out of
			// locationLatLngs.
			if(result.baidulat == 0 || result.baidulng == 0) {
				unLocatedCount++;
				continue;
			}
			result.datetime = MapUtils.updateIfNewer(result.terminalid, result.datetime);
			result.latlng = new LatLng(result.baidulat / 1000000D, result.baidulng / 1000000D);
			locationLatLngs.add(result.latlng);
			reverseGeocodeLocation(result);
		    Bundle b = new Bundle();
		    b.putParcelable("extra", result);
		    MarkerOptions option = new MarkerOptions()
		    	.position(result.latlng)
		    	.extraInfo(b)
		    	.icon(icon)
		    	.anchor(0.5f, 1)
		    	.zIndex(1000);
		    if (!destroyed) {
		    	Marker marker = (Marker) baiduMap.addOverlay(option);
		    	markers.add(marker);
		    }
			boundsBuilder.include(result.latlng);
		}
		// Fitting needs at least one included point, so an empty or all-unlocated list returns
		// here (0 equals 0 for an empty list). Any call made while setPhoneLocationShown controls
		// the camera also returns here.
		if (unLocatedCount == locationResults.size() || suppressZoom)
			return;
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(boundsBuilder.build());
		baiduMap.setMapStatus(u);
	}

	@Override
	public void setupPlayback(List<LocusResult> locusList, boolean followLocus, SeekBar bar, ImageView playIcon, ImageView previousIcon, ImageView nextIcon) {
		// Ignored while already playing, so a second tap does not start a second PlaybackThread2.
		if (playing)
			return;
		hideInfoWindow();
		// The arguments are read only on a fresh start, with no current point and not at the end.
		// Otherwise the stored list, bar and button are reused, which lets resumePlayback pass
		// nulls.
		if (currentLocus == null && !atEnd) {
			this.followLocus = followLocus;
			this.locusList = locusList;
			this.progressBar = bar;
			this.playButton = playIcon;
			// The bar maximum equals the number of points, matching the positions
			// setPlaybackPosition accepts.
			this.progressBar.setMax(locusList.size());		
			clearMap();
			drawnLocus.clear();
			// Linking must come before the first point becomes the chain head, because all drawing
			// follows pre and next.
			linkLocusPoints(this.locusList);
			currentLocus = this.locusList.get(0);
			baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
		}
		// A finished track restarts from the first point on a cleared map, and pending handler
		// messages with what 1 are removed.
		if (atEnd) {
			zIndexCounter = 2;
			currentLocus = this.locusList.get(0);
			playbackHandler.removeMessages(1);
			clearMap();
			drawnLocus.clear();
			atEnd = false;
		}
		playButton.setBackgroundResource(R.drawable.stop_select);
		playing = true;
		
		// Starts a new thread that posts points until playing is cleared or the chain ends.
		new PlaybackThread2(this).start();
	}

	@Override
	public void setPlaybackAtEnd(boolean atEnd) {
		this.atEnd = atEnd;
	}

	/**
	 * Builds the pre/next chain in list order and sets each point's LatLng. A point whose baidulat
	 * is 0 takes the current map centre instead, so it still has a position in the chain.
	 */
	protected void linkLocusPoints(List<LocusResult> locusList) {
		for (int i = 0; i < locusList.size() ; i++) {
			LocusResult currentLocus = locusList.get(i);
			if(currentLocus.baidulat == 0)
				currentLocus.latlng = baiduMap.getMapStatus().target;
			else
				currentLocus.latlng = new LatLng(currentLocus.baidulat / 1000000D, currentLocus.baidulng / 1000000D);
			if (i != 0) 
				currentLocus.pre = locusList.get(i - 1);
			if (i != (locusList.size() - 1))
				currentLocus.next = locusList.get(i + 1);
		}
	}

	//设置手机实时位置显示
	@Override
	public void setPhoneLocationShown(boolean enabled) {
		//设置为地图数据启用
		baiduMap.setMyLocationEnabled(enabled);
		// suppressZoom holds for the whole enabled branch, so the redraw calls below keep the
		// combined bounds instead of refitting.
		if(enabled){
			suppressZoom = true;
		    // With no phone position yet, only the location layer is switched on.
		    if(myLatLng != null){
		    	MyLocationData data = new MyLocationData.Builder().latitude((double)myLatLng.latitude).longitude((double)myLatLng.longitude).build();
		    	baiduMap.setMyLocationData(data);
		    	LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
		    	//判断车辆地址是否在地图上显示
		    	if(locationLatLngs.size() != 0){
		    		Iterator<LatLng> iterator = locationLatLngs.iterator();
		    		while (iterator.hasNext()) {
		    			LatLng location = iterator.next();	
		    			boundsBuilder.include(location);
		    		}
		    		boundsBuilder.include(myLatLng);
		    		ToastUtil.showShort(activity, "开启手机位置显示");
		    		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(boundsBuilder.build());
		    		baiduMap.setMapStatus(u);
		    		showLocations(locationResults);
		    	}else if(lastLatLng != null){
		    		// Otherwise frames the last single location with the phone and redraws it
		    		// through showLocation.
		    		boundsBuilder.include(lastLatLng);
		    		boundsBuilder.include(myLatLng);
		    		ToastUtil.showShort(activity, "开启手机位置显示");
		    		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(boundsBuilder.build());
		    		baiduMap.setMapStatus(u);
		    		showLocation(lastLocationResult, true);
		    	}else{
		    		// With nothing else on the map, just centres on the phone.
		    		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(myLatLng);
		    		baiduMap.setMapStatus(u);
		    		ToastUtil.showShort(activity, "开启手机位置显示");
		    	}
		    }
		    suppressZoom = false;
		}else{
			ToastUtil.showShort(activity, "关闭手机位置显示");
		}
		
	}
	/**
	 * Phone position read by setPhoneLocationShown; null until a value is assigned.
	 */
	LatLng myLatLng = null;
	/**
	 * Points of markers placed by showLocations, used to frame them with the phone; showLocation
	 * with animate true empties it.
	 */
	private List<LatLng> locationLatLngs = new ArrayList<LatLng>();

	@Override
	public void showLocationDetail(LocationResult result) {
		// Updates the stored time in the first marker found for result's terminal.
		Iterator<Marker> i = markers.iterator();
		while (i.hasNext())	{
			Marker marker = i.next();
			if(updateMarkerInfo(result, marker))
				break;
		}
		// The visible window's time is refreshed only when it shows the same terminal and no
		// playback is running.
		if (currentInfo != null && infoWindow.pointView.getVisibility() == View.VISIBLE && result.terminalid.equals(currentInfo.terminalid) && !playing) {
			formatTimeText(infoWindow.timeText, result.curdatetime);
		}
	}

	@Override
	public void pausePlayback() {
		// Remembers whether playback was running so resumePlayback can resume it.
		resumeAfterPause = playing;
		if (playButton != null)
			playButton.setBackgroundResource(R.drawable.play_select);
		// PlaybackThread2 sees this and leaves its loop after the current pass.
		playing = false;
	}

	@Override
	public void resumePlayback() {
		if (resumeAfterPause) {
			resumeAfterPause = false;
			// Null arguments rely on stored playback state, since setupPlayback reads them only on
			// a fresh start.
			setupPlayback(null, false, null, null, null, null);
		}
	}
	
	@Override
	public void stopPlayback() {
		playing = false;
		resumeAfterPause = false;
		// Clearing currentLocus and atEnd makes the next setupPlayback take the fresh-start branch
		// with new arguments.
		currentLocus = null;
		atEnd = false;
		clearMap();
		// progressBar is null if playback was never set up.
		if (progressBar != null)
			progressBar.setProgress(0);
	}
	

	@Override
	public void stepForward() {
		// currentLocus is the next point to show, so a step draws and shows it, then advances;
		// reaching null marks the end.
		if (currentLocus != null) {
			playing = false;
			playButton.setBackgroundResource(R.drawable.play_select);
			if (!drawnLocus.contains(currentLocus))
				drawLocusPoint(currentLocus, false);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(currentLocus.latlng);
			baiduMap.setMapStatus(u);
			showLocusInfo(currentLocus, false);
			currentLocus = currentLocus.next;
			progressBar.setProgress(progressBar.getProgress() + 1);
			if(currentLocus == null)
				atEnd = true;
		}
	}
	
	@Override
	public void stepBack() {
		boolean atLastPoint = false;
		// At the end currentLocus is null, so it becomes the last point's predecessor, which is
		// shown directly. Example with A, B, C and D drawn: this shows C and leaves currentLocus
		// at D.
		if (atEnd && currentLocus == null) {
			currentLocus = locusList.get(locusList.size() - 1).pre;
			atEnd = currentLocus == null;
			atLastPoint = true;
		}
		if (currentLocus != null) {
			// The shown point is currentLocus.pre, so the one before it is pre.pre, and a step
			// needs both. Example: after C was shown, currentLocus is D; this shows B and leaves
			// currentLocus at C. With only one point behind, nothing changes.
			if(currentLocus.pre != null && currentLocus.pre.pre != null) {
				playing = false;
				playButton.setBackgroundResource(R.drawable.play_select);
				if (!atLastPoint)
					currentLocus = currentLocus.pre.pre;
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(currentLocus.latlng);
				baiduMap.setMapStatus(u);
				showLocusInfo(currentLocus, false);
				currentLocus = currentLocus.next;
				progressBar.setProgress(progressBar.getProgress() - 1);
			}
		}
	}

	@Override
	public boolean isPlaying() {
		return playing;
	}

	@Override
	public void clearMap() {
		if (!destroyed)
			baiduMap.clear();
		// Reset even after destroy, so waypoint z-order restarts from 2 on the next draw.
		zIndexCounter = 2;
		hideInfoWindow();
	}


	@Override
	public void destroy() {
		// Set first, so callbacks that arrive later skip map work.
		destroyed = true;
		locationClient.stop();
		stopPlayback();
		hideInfoWindow();
		// Methods that read activity, such as setSignalIcon, must not run after this.
		activity = null;
	}

	@Override
	public void setMapMode(String mode) {
		MapUtils.setBaiduMapMode(mode, baiduMap);
	}
}
