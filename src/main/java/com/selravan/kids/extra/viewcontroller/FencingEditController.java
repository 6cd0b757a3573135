/*
 * Lets the user view, place and resize one geofence for a terminal on a Baidu map, either as a
 * circle or as an axis-aligned rectangle. onRestoreState reads the fence from intent extras, and
 * initViews parses it, centres the map and wires the listeners. After that, map taps, device or
 * phone location results, the size buttons and the shape buttons all lead into the draw methods.
 * Each draw method clears the map, adds the overlay and centre marker and rewrites fencingDesc, so
 * fencingDesc holds the encoding of the shape drawn last and is what the submit button forwards.
 * Seek bar progress p means p*10+500 metres, so 0..150 spans 500..2000 m.
 */
package com.selravan.kids.extra.viewcontroller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.selravan.kids.activity.SafeCommitActivity;
import com.selravan.kids.activity.SearchActivity;
import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.extra.MapUtils;
import com.selravan.kids.extra.MarkerIcons;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.chooseterminalgallery.IconLoader;
import com.selravan.kids.extra.db.SettingsStore;
import com.selravan.kids.extra.dialog.MapTypeDialog;
import com.selravan.kids.extra.net.LocationParams;
import com.selravan.kids.extra.net.LocationResult;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.selravan.kids.ibk.R;
import com.selravan.kids.navigation.NavigationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own clicks, map taps and reverse-geocode results; initViews registers this instance
 * for all three.
 */
public class FencingEditController extends SafetyEditViewController implements View.OnClickListener,
		BaiduMap.OnMapClickListener,OnGetGeoCoderResultListener{


	private LinearLayout changeLocationLayout;
	private RelativeLayout lookTypeLayout;
	private RelativeLayout editTypeLayout;
	private RelativeLayout changeLayout;
	private MapView mapView;
	private View mapSettingsButton;
	private ImageView rightButton;
	private TextView titleText;

	boolean dirty;
	/**
	 * Map taps move the fence only while this is true. Add mode sets it at once; view mode sets it
	 * on the first tap of the right title button.
	 */
	private boolean editing ;
	boolean destroyed;

	private LocationClient locationClient;
	BaiduMap baiduMap;
	/**
	 * Current fence centre; every draw, search and reverse-geocode call reads it.
	 */
	LatLng center;
	View infoWindowView;
	private TextView radiusMessage;
	private TextView addressText;
	private SeekBar radiusSeekBar;

	/**
	 * While true, a failed device-location result falls back once to the phone's own location
	 * instead of showing a toast.
	 */
	private boolean autoLocate;
	private String fencingId;
	private String fencingDesc;
	/**
	 * 1 means a circle; any other value is treated as a polygon whose corners are in fencingDesc.
	 */
	private int fencingType;
	private String fencingName;
	/**
	 * 1 opens the screen in add mode; 2 opens an existing fence in view mode, where the right
	 * button first switches to editing.
	 */
	private int intentType;
	private String terminalId;
	private GeoCoder geoCoder;
	private ImageView changeImage;
	private ImageView selectImage;
	private boolean isDefaultFencing;
	private TerminalConfigResult terminalConfig;
	private ImageView rectImage1;
	private ImageView rectImage2;
	private ImageView rectImage3;
	private boolean rectLayoutVisible;
	/**
	 * 0 draws a circle, 1 resizes both rectangle sides, 2 only the width and 3 only the height;
	 * showLocation and onLocationChanged dispatch on it.
	 */
	int shapeMode;
	private LinearLayout changeRectLayout;
	/**
	 * Current rectangle size in metres. The width-only and height-only draws keep the other side
	 * from here, so one of drawRectangleBoth or drawPolygon must have set both first.
	 */
	private double widthMeters;
	private double heightMeters;
	/**
	 * Size of the stored rectangle, measured from its corners and rounded to 10 m in initViews.
	 */
	private double polygonWidth;
	private double polygonHeight;
	/**
	 * Corners parsed from fencingDesc in view mode; redrawFencing draws them as they are.
	 */
	private List<LatLng> polygonPoints = new ArrayList<LatLng>();
	private int notice;
	private int mapType;

	public FencingEditController(Activity context) {
		super(context, R.layout.activity_safety_edit);
	}

	/**
	 * Reads the fence from the launching intent. Missing extras default to a circle (type 1), view
	 * mode (2), notice 3 and map type 0. It must finish before initViews, which it calls last,
	 * because initViews reads every one of these fields.
	 */
	@Override
	public void onRestoreState(Bundle savedState) {
		Intent intent = getIntent();
		fencingId = intent.getStringExtra("fencingid");
		fencingDesc = intent.getStringExtra("fencingdesc");
		fencingType = intent.getIntExtra("fencingtype", 1);
		intentType = intent.getIntExtra("intenttype", 2);
		fencingName = intent.getStringExtra("fencingname");
		terminalId = intent.getStringExtra("terminalid");
		notice = intent.getIntExtra("notice", 3);
		mapType = intent.getIntExtra("maptype", 0);
		isDefaultFencing = intent.getBooleanExtra("isDefaultFencing", false);
		terminalConfig = AppState.terminalConfigCache.get(terminalId);
		initViews();
	}

	@Override
	public void onPause() {
		// Baidu MapView needs the host lifecycle forwarded to it, so pause, resume and destroy are
		// passed straight through.
		this.mapView.onPause();
	}

	@Override
	public void onResume() {
		this.mapView.onResume();
	}

	@Override
	public void onDestroy(){
		// The flag is set before the location client and map are torn down.
		destroyed = true;
		locationClient.stop();
		mapView.onDestroy();
	}

	LinearLayout honeyLocationLayout;
	LinearLayout phoneLocationLayout;

	/**
	 * Builds the screen in one pass: the floating size label, the title bar, the buttons, then the
	 * map. It derives the centre and slider position from either the saved last location (add
	 * mode) or the encoded fence (view mode). It starts the first reverse geocode last.
	 */
	private void initViews() {
		infoWindowView = View.inflate(activity,
				R.layout.layout_radius_message, null);
		radiusMessage = (TextView) infoWindowView
				.findViewById(R.id.radius_message);
		((ViewGroup) findViewById(R.id.infowindow_contener)).addView(infoWindowView);
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);

		rightButton = (ImageView) findViewById(R.id.title_bar_right_iv);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.title_bar_title_tv);

		ImageView terminalICon = (ImageView) findViewById(R.id.title_bar_terminal_icon_iv);
		terminalICon.setVisibility(View.VISIBLE);
		Bitmap bitmap = IconLoader.loadIcon(activity,TerminalUtils.getUserTerminalId(terminalId),TerminalUtils.getTerminalGender(terminalId));
		terminalICon.setImageBitmap(bitmap);

		TextView terminalName = (TextView) findViewById(R.id.title_bar_terminal_name_tv);
		terminalName.setVisibility(View.VISIBLE);
		terminalName.setText(TerminalUtils.getTerminalName(terminalId));

		honeyLocationLayout = (LinearLayout) findViewById(R.id.honey_location_layout);
		honeyLocationLayout.setOnClickListener(this);

		phoneLocationLayout = (LinearLayout) findViewById(R.id.phone_location_layout);
		phoneLocationLayout.setOnClickListener(this);

		changeLocationLayout = (LinearLayout) findViewById(R.id.safezoom_changelocation_layout);
		lookTypeLayout = (RelativeLayout) findViewById(R.id.safezoom_looktype_layout);
		editTypeLayout = (RelativeLayout) findViewById(R.id.safezoom_edittype_layout);
		changeLayout = (RelativeLayout) findViewById(R.id.changeLayout);

		radiusSeekBar = (SeekBar) findViewById(R.id.safety_seekbar);

		addressText = (TextView) findViewById(R.id.safezoom_address_textview);

		findViewById(R.id.safezoom_lookinfo_image).setOnClickListener(this);
		findViewById(R.id.safezoom_setting_image).setOnClickListener(this);

		((TextView) findViewById(R.id.safezoom_looktype_textview)).setText(fencingName);
		((TextView) findViewById(R.id.safezoom_edittype_textview)).setText(activity
				.getString(R.string.fencing_help));

		changeImage = (ImageView) findViewById(R.id.changeImage);
		changeImage.setOnClickListener(this);

		findViewById(R.id.shrinkImage).setOnClickListener(this);
		findViewById(R.id.enlargeImage).setOnClickListener(this);

		selectImage = (ImageView) findViewById(R.id.selectImage);
		selectImage.setOnClickListener(this);

		changeRectLayout = (LinearLayout) findViewById(R.id.changeRectLayout);
		rectImage1 = (ImageView) findViewById(R.id.rectImage1);
		rectImage1.setOnClickListener(this);
		rectImage2 = (ImageView) findViewById(R.id.rectImage2);
		rectImage2.setOnClickListener(this);
		rectImage3 = (ImageView) findViewById(R.id.rectImage3);
		rectImage3.setOnClickListener(this);

		mapView = (MapView) findViewById(R.id.safety_editbmapView);
		// Index 3 is removed before index 2 so that index 2 still points at the same child when
		// its turn comes.
		mapView.removeViewAt(3);
		mapView.removeViewAt(2);
		baiduMap = mapView.getMap();
		MapUtils.applySavedBaiduMode(activity, baiduMap);

		// 50 maps to 50*10+500 = 1000 m, the size used when nothing is parsed.
		int progress = 50;
		if (intentType == 1) {
			editing = true;
			autoLocate = true;
			honeyLocationLayout.setSelected(true);
			String lat = PrefsStore.getString(activity, "lat"
					+ AppState.currentUserId, null);
			String lng = PrefsStore.getString(activity, "lng"
					+ AppState.currentUserId, null);
			// If either saved string is missing or fails to parse, center stays null and the fixed
			// fallback coordinate below is used.
			if (lat != null && lng != null) {
				try {
					center = new LatLng(Double.parseDouble(lat),
							Double.parseDouble(lng));
				} catch (Exception e) {
				}
			}
			if (center == null) {
				center = new LatLng(39.915184, 116.403891);
			}
			rightButton.setBackgroundResource(R.drawable.select_search);
			changeLocationLayout.setVisibility(View.VISIBLE);
			lookTypeLayout.setVisibility(View.GONE);
			editTypeLayout.setVisibility(View.VISIBLE);
			changeLayout.setVisibility(View.VISIBLE);
			titleText.setText(activity.getString(R.string.add));
		} else {
			titleText.setText(activity.getString(R.string.check));
			rightButton.setBackgroundResource(R.drawable.select_safety_edit);
			changeLayout.setVisibility(View.INVISIBLE);
			if (fencingType == 1) {
				changeImage.setBackgroundResource(R.drawable.change2);
				// Circle format is "lat*1E6,lng*1E6,radius". For example "39915184,116403891,500"
				// gives 39.915184, 116.403891, and the stored radius 500 is doubled to a 1000 m
				// diameter, giving progress 50.
				String[] split = fencingDesc.split(",");
				if (split.length > 0) {
					double lat = Double.valueOf(split[0]) / 1E6;
					double lng = Double.valueOf(split[1]) / 1E6;
					int radius = Integer.valueOf(split[2]) * 2;
					progress = radiusToProgress(radius);
					center = new LatLng(lat, lng);
				}
			} else {
				changeImage.setBackgroundResource(R.drawable.change1);
				// Each ";"-separated pair is "lat*1E6,lng*1E6". The centre and size code below
				// reads points 0 to 2, so the description must hold at least three corners.
				String[] points = fencingDesc.split(";");
				for (String point : points) {
					String[] split = point.split(",");
					double lat = Double.parseDouble(split[0]) / 1E6;
					double lng = Double.parseDouble(split[1]) / 1E6;
					polygonPoints.add(new LatLng(lat, lng));
				}
				// The centre is the midpoint of corner 2 to corner 1 in longitude and of corner 1
				// to corner 0 in latitude. SafetyActivity hands the corners over rotated by
				// MapUtils.rotateToMaxSegment, so they start at the top-right one.
				double lng = (polygonPoints.get(1).longitude - polygonPoints
						.get(2).longitude) / 2
						+ polygonPoints.get(2).longitude;
				double lat = (polygonPoints.get(0).latitude - polygonPoints
						.get(1).latitude) / 2
						+ polygonPoints.get(1).latitude;
				center = new LatLng(lat, lng);
				// Rounds to the nearest 10 m. A measured 1234.6 m gives (int)(123.46+0.5) = 123,
				// then 1230.
				polygonWidth = (int) (DistanceUtil.getDistance(
						polygonPoints.get(1), polygonPoints.get(2)) / 10 + 0.5) * 10;
				polygonHeight = (int) (DistanceUtil.getDistance(
						polygonPoints.get(1), polygonPoints.get(0)) / 10 + 0.5) * 10;
				polygonWidth = polygonWidth > 2000 ? 2000 : polygonWidth;
				polygonHeight = polygonHeight > 2000 ? 2000 : polygonHeight;
				progress = radiusToProgress((int) (polygonWidth > polygonHeight ? polygonWidth
						: polygonHeight));
			}
		}

		// The client is created and given a listener here, but it only runs once startLocation
		// calls start().
		locationClient = new LocationClient(activity);
		locationClient.registerLocationListener(new LocationReceiveListener(this));
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(center, 15));
		baiduMap.setOnMapClickListener(this);
		// 150 steps of 10 m on top of the 500 m base caps the size at 2000 m, which matches the
		// polygon cap above.
		radiusSeekBar.setMax(150);
		radiusSeekBar.setProgress(progress);
		radiusSeekBar.setOnSeekBarChangeListener(new ZoomSeekBarListener(this));

		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		// 不点击也显示位置
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(center));
		baiduMap.setOnMapLoadedCallback(new MapLoadedListener(this));
		baiduMap.setOnMapStatusChangeListener(new MapStatusChangeListener(this));
		
		mapSettingsButton = findViewById(R.id.map_uisettings_btn);
		mapSettingsButton.setOnClickListener(this);
	}

	// Moves the map to the given position, shows the address text and redraws the fence there.
	void showLocation(double latitude, double longitude, String address) {

		// Unlike onLocationChanged, this resets the zoom to 15 and does not start a reverse
		// geocode itself; the callers that pass the loading text start one right after.
		center = new LatLng(latitude, longitude);
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(center, 15));
		addressText.setText(address);
		// 绘制地理围栏
		if (shapeMode == 0) {
			drawCircleWithLabel(center, radiusSeekBar.getProgress() * 10 + 500);
		} else if (shapeMode == 1) {
			drawRectangleBoth(center, radiusSeekBar.getProgress() * 10 + 500, false);
		} else if (shapeMode == 2) {
			drawRectangleWidth(center, radiusSeekBar.getProgress() * 10 + 500, false);
		} else if (shapeMode == 3) {
			drawRectangleHeight(center, radiusSeekBar.getProgress() * 10 + 500, false);
		}
	}

	// 绘制地理围栏
	final void drawCircle(LatLng center, int radius) {
		baiduMap.clear();
		CircleOptions circleOptions = new CircleOptions()
				.fillColor(
						getResources()
								.getColor(R.color.circle_fill_color))
				.center(center)
				.stroke(new Stroke(2,
						getResources().getColor(
								R.color.safe_overlay_bg)))
				.radius(radius / 2);
		baiduMap.addOverlay(circleOptions);
		addCenterMarker(center);
		radiusMessage.setText(diameterLabel + radius + unitCode);
		StringBuilder sb = new StringBuilder();
		// Coordinates are stored as degrees times one million, cast to int so the fraction is
		// dropped. For example, 39.915184 becomes 39915184.
		sb.append((int) (center.latitude * 1E6)).append(",");
		sb.append((int) (center.longitude * 1E6)).append(",");
		sb.append(radius / 2);
		fencingDesc = sb.toString();
	}

	/**
	 * Preselects the radio button that matches the stored map type; any value other than "3D" or
	 * "SATELLITE" selects 2D.
	 */
	private void showMapTypeDialog() {
		String mapTypeString = SettingsStore.getMapType(activity, AppState.currentUserId);
		int checkedId = R.id.uisettings_2d_btn;
		if ("3D".equals(mapTypeString)) {
			checkedId = R.id.uisettings_3d_btn;
		} else if ("SATELLITE".equals(mapTypeString)) {
			checkedId = R.id.uisettings_satellite_btn;
		}
		// Places the dialog 48 dp below the top of the settings button, converted to pixels for
		// this screen.
		int y = mapSettingsButton.getTop()
				+ DensityUtil.dpToPx(activity, 48.0F);
		MapTypeDialog mapTypeDialog = new MapTypeDialog(activity, checkedId,
				new GoogleMapTypeCheckListener(this), y);
		mapTypeDialog.show();
	}

	private void startLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// 国测局经纬度坐标系：gcj02
		// 百度墨卡托坐标系 ：bd09
		// 百度经纬度坐标系 ：bd09ll
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		locationClient.setLocOption(option);
		locationClient.start();
	}

	// 计算半径占的进度
	public int radiusToProgress(int radius) {
		// This inverts p*10+500. Integer division truncates before Math.round sees the value, so
		// 1234 gives 734/10 = 73, not 73.4. A size below 500 gives a negative value.
		int r = Math.round((radius - 500) / 10);
		return r;
	}

	@Override
	public void onLocationChanged(double lat, double lng) {
		honeyLocationLayout.setSelected(false);
		phoneLocationLayout.setSelected(false);
		center = new LatLng(lat, lng);
		// newLatLng moves the map without changing the zoom, unlike showLocation.
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(center));
		addressText.setText(loadingAddressMsg);
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(center));
		// 绘制地理围栏
		if (shapeMode == 0) {
			drawCircleWithLabel(center, radiusSeekBar.getProgress() * 10 + 500);
		} else if (shapeMode == 1) {
			drawRectangleBoth(center, radiusSeekBar.getProgress() * 10 + 500, false);
		} else if (shapeMode == 2) {
			drawRectangleWidth(center, radiusSeekBar.getProgress() * 10 + 500, false);
		} else if (shapeMode == 3) {
			drawRectangleHeight(center, radiusSeekBar.getProgress() * 10 + 500, false);
		}
	}

	@Override
	public void onLocationResult(LocationResult lr) {
		if (lr == null || lr.baidulat == 0 || lr.baidulng == 0) {
			if (autoLocate) {
				autoLocate = false;
				startLocation();
			} else {
				ToastUtil.showShort(activity, openWatchMsg);
			}
			return;
		}
		honeyLocationLayout.setSelected(true);
		phoneLocationLayout.setSelected(false);
		// The device reports coordinates times one million, so they are divided back into degrees.
		showLocation(lr.baidulat / 1E6, lr.baidulng / 1E6, loadingAddressMsg);
		ToastUtil.showShort(activity, watchLocationSuccessMsg);
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(center));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_iv:
			finish();
			return;
		case R.id.map_uisettings_btn:
			showMapTypeDialog();
			break;
		case R.id.title_bar_right_iv:
			if (intentType == 2) {
				if (editing) {
					Intent intent = new Intent(activity,
							SearchActivity.class);
					LatLng c = baiduMap.getMapStatus().target;
					intent.putExtra("lat", c.latitude);
					intent.putExtra("lng", c.longitude);
					if (isDefaultFencing) {
						intent.putExtra("keyword", fencingName);
					}
					// Opens the place search centred on the current map target under request code
					// 100. For a default fence, its name is passed in as the search keyword.
					startActivityForResult(intent, 100);
				} else {
					editing = true;
					rightButton.setBackgroundResource(R.drawable.select_search);
					changeLocationLayout.setVisibility(View.VISIBLE);
					lookTypeLayout.setVisibility(View.GONE);
					editTypeLayout.setVisibility(View.VISIBLE);
					changeLayout.setVisibility(View.VISIBLE);
					titleText.setText(activity
							.getString(R.string.edit));
				}
			} else {
				Intent intent = new Intent(activity,
						SearchActivity.class);
				LatLng c = baiduMap.getMapStatus().target;
				intent.putExtra("lat", c.latitude);
				intent.putExtra("lng", c.longitude);
				if (isDefaultFencing) {
					intent.putExtra("keyword", fencingName);
				}
				startActivityForResult(intent, 100);
			}
			break;
		case R.id.safezoom_lookinfo_image:
			// Opens the commit screen in mode 1 with the fence as currently encoded.
			Intent lookIntent = new Intent(activity,
					SafeCommitActivity.class);
			lookIntent.putExtra("intentype", 1);
			lookIntent.putExtra("terminalid", terminalId);
			lookIntent.putExtra("fencingid", fencingId);
			lookIntent.putExtra("fencingdesc", fencingDesc);
			lookIntent.putExtra("fencingtype", fencingType);
			lookIntent.putExtra("fencingname", fencingName);
			lookIntent.putExtra("notice", notice);
			startActivity(lookIntent);

			break;
		case R.id.safezoom_setting_image:
			// 提交地理围栏
			Intent submitIntent = new Intent(activity,
					SafeCommitActivity.class);
			// Mode 2 with request code 10087 sends the current fencingDesc for saving. isAdd tells
			// that screen whether this is a new fence.
			submitIntent.putExtra("isAdd", intentType == 1);
			submitIntent.putExtra("intentype", 2);
			submitIntent.putExtra("terminalid", terminalId);
			submitIntent.putExtra("fencingid", fencingId);
			submitIntent.putExtra("fencingdesc", fencingDesc);
			submitIntent.putExtra("fencingtype", fencingType);
			submitIntent.putExtra("fencingname", fencingName);
			submitIntent.putExtra("notice", notice);
			submitIntent.putExtra("isDefaultFencing", isDefaultFencing);
			submitIntent.putExtra("maptype", 0);
			startActivityForResult(submitIntent, 10087);
			break;
		case R.id.honey_location_layout:
			// Asks for the terminal's own position using the session token; the result is handled
			// by onLocationResult.
			sendLocationParams(new LocationParams(
					AppState.sessionToken, terminalId));
			break;
		case R.id.phone_location_layout:
			addressText.setText(loadingAddressMsg);
			startLocation();
			break;
		case R.id.changeImage:
			// Toggles between circle and rectangle while keeping the slider value. Switching back
			// to the circle also closes and resets the rectangle-mode picker.
			if (fencingType == 1) {
				fencingType = 2;
				changeImage.setBackgroundResource(R.drawable.change1);
				selectImage.setVisibility(View.VISIBLE);
				shapeMode = 1;
				// Passing true writes the label text directly instead of moving it over the
				// centre.
				drawRectangleBoth(center, radiusSeekBar.getProgress() * 10 + 500, true);
			} else {
				fencingType = 1;
				changeImage.setBackgroundResource(R.drawable.change2);
				selectImage.setVisibility(View.INVISIBLE);
				selectImage.setBackgroundResource(R.drawable.safe_more);
				rectLayoutVisible = false;
				changeRectLayout.setVisibility(View.GONE);
				drawCircleWithLabel(center, radiusSeekBar.getProgress() * 10 + 500);
				shapeMode = 0;
				rectImage1.setBackgroundResource(R.drawable.rectimage1);
				rectImage2.setBackgroundResource(R.drawable.rectimage2);
				rectImage3.setBackgroundResource(R.drawable.rectimage3);
			}
			break;
		case R.id.selectImage:
			if (rectLayoutVisible) {
				selectImage.setBackgroundResource(R.drawable.safe_more);
				rectLayoutVisible = false;
				changeRectLayout.setVisibility(View.GONE);
			} else {
				selectImage.setBackgroundResource(R.drawable.safe_more_selected);
				rectLayoutVisible = true;
				changeRectLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.shrinkImage:
			// Each tap moves the slider by 5 steps (50 m), clamped to 0..150. SeekBar.setProgress
			// notifies the registered seek bar listener when the value changes.
			int progress = radiusSeekBar.getProgress();
			progress = progress - 5;
			progress = progress >= 0 ? progress : 0;
			radiusSeekBar.setProgress(progress);
			break;
		case R.id.enlargeImage:
			progress = radiusSeekBar.getProgress();
			progress = progress + 5;
			progress = progress > 150 ? 150 : progress;
			radiusSeekBar.setProgress(progress);
			break;
		case R.id.rectImage1:
			shapeMode = 1;
			rectImage1.setBackgroundResource(R.drawable.rectimage1_selected);
			rectImage2.setBackgroundResource(R.drawable.rectimage2);
			rectImage3.setBackgroundResource(R.drawable.rectimage3);
			// The square mode starts from the larger current side. For example, width 1200 and
			// height 800 give progress (1200-500)/10 = 70.
			if (widthMeters > heightMeters) {
				radiusSeekBar
						.setProgress(radiusToProgress((int) widthMeters));
			} else {
				radiusSeekBar
						.setProgress(radiusToProgress((int) heightMeters));
			}
			break;
		case R.id.rectImage2:
			shapeMode = 2;
			rectImage1.setBackgroundResource(R.drawable.rectimage1);
			rectImage2.setBackgroundResource(R.drawable.rectimage2_selected);
			rectImage3.setBackgroundResource(R.drawable.rectimage3);
			// Width-only mode sets the slider to the current width, and height-only mode sets it
			// to the current height.
			radiusSeekBar.setProgress(radiusToProgress((int) widthMeters));
			break;
		case R.id.rectImage3:
			shapeMode = 3;
			rectImage1.setBackgroundResource(R.drawable.rectimage1);
			rectImage2.setBackgroundResource(R.drawable.rectimage2);
			rectImage3.setBackgroundResource(R.drawable.rectimage3_selected);
			radiusSeekBar.setProgress(radiusToProgress((int) heightMeters));
			break;
		default:
			break;
		}

	}

	/**
	 * Anchoring at (0.5, 0.5) puts the icon's middle, not its bottom, on the centre point.
	 */
	public void addCenterMarker(LatLng center2) {
		MarkerOptions markerOptions = new MarkerOptions().position(center2)
				.icon(MarkerIcons.getSafeZoneCenter()).anchor(0.5f, 0.5f);
		baiduMap.addOverlay(markerOptions);
	}

	/**
	 * Same circle and encoding as drawCircle, but the label is also moved above the centre through
	 * updateRadiusLabel.
	 */
	public void drawCircleWithLabel(LatLng center, int radius) {
		baiduMap.clear();
		CircleOptions fenceOverlayOptions = new CircleOptions()
				.fillColor(getResources().getColor(R.color.circle_fill_color))
				.center(center)
				.stroke(new Stroke(2, getResources()
						.getColor(R.color.safe_overlay_bg)))
				.radius(radius / 2);
		baiduMap.addOverlay(fenceOverlayOptions);
		addCenterMarker(center);
		updateRadiusLabel(center, radius);
		StringBuilder sb = new StringBuilder();
		sb.append((int) (center.latitude * 1E6)).append(",");
		sb.append((int) (center.longitude * 1E6)).append(",");
		sb.append(radius / 2);
		fencingDesc = sb.toString();
	}

	public void updateRadiusLabel(LatLng center, int radius) {
		Point point = null;
		// If projection fails, point stays null and the label is left as it was.
		try {
			point = baiduMap.getProjection().toScreenLocation(center);
		} catch (Exception e) {
		}
		if (point != null) {
			radiusMessage.setText(diameterLabel + radius + unitCode);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) infoWindowView
					.getLayoutParams();
			// Centres the label horizontally on the point with its bottom edge on it. A point
			// (540, 900) and a 200x80 label give margins 440 and 820. The label is only unhidden
			// from INVISIBLE; a GONE label stays hidden.
			layoutParams.leftMargin = point.x - infoWindowView.getWidth() / 2;
			layoutParams.topMargin = point.y - infoWindowView.getHeight();
			infoWindowView.setLayoutParams(layoutParams);
			if (infoWindowView.getVisibility() == View.INVISIBLE) {
				infoWindowView.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Draws the fence as loaded: a circle from the slider, or the stored polygon with its measured
	 * size. In add mode it also requests the terminal's location so the fence can move there.
	 */
	final void redrawFencing() {
		if (fencingType == 1) {
			drawCircleWithLabel(center, radiusSeekBar.getProgress() * 10 + 500);
		} else {
			shapeMode = 1;
			drawPolygon(center, polygonPoints, polygonWidth, polygonHeight);
		}
		if (intentType == 1) {
			sendLocationParams(new LocationParams(AppState.sessionToken,
					terminalId));
		}
	}

	/**
	 * Positions the label the same way as updateRadiusLabel but shows two sizes.
	 */
	public void showSizeLabel(LatLng center, int width, int height) {
		Point point = null;
		try {
			point = baiduMap.getProjection().toScreenLocation(center);
		} catch (Exception e) {
		}
		if (point != null) {
			radiusMessage.setText(lengthLabel + width + unitCode + ",\n"
					+ widthLabel + height + unitCode);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) infoWindowView
					.getLayoutParams();
			layoutParams.leftMargin = point.x - infoWindowView.getWidth() / 2;
			layoutParams.topMargin = point.y - infoWindowView.getHeight();
			infoWindowView.setLayoutParams(layoutParams);
			if (infoWindowView.getVisibility() == View.INVISIBLE) {
				infoWindowView.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Builds a square of side wh around the centre from degree offsets. One degree of latitude is
	 * taken as 111000 m, and a degree of longitude as 111000 m times the cosine of the latitude.
	 */
	public void drawRectangleBoth(LatLng center, int wh,
			boolean fullIndicationLabel) {
		widthMeters = heightMeters = wh;

		double lat = center.latitude;
		double lng = center.longitude;
		// For example, wh 1000 gives a latitude offset of 500/111000 ≈ 0.0045°. Where that cosine
		// is 0.5, the longitude offset is 500/55500 ≈ 0.0090°.
		double latOffset = heightMeters / 2 / 111000;
		double lngOffset = widthMeters / 2
				/ (111 * Math.cos(NavigationHelper.toRadians(lat)) * 1000);
		// The corners go in the order top-left, top-right, bottom-right, bottom-left. The zone
		// list rotates them to start at top-right before initViews reads them back.
		LatLng point1 = new LatLng(lat + latOffset, lng - lngOffset);
		LatLng point2 = new LatLng(lat + latOffset, lng + lngOffset);
		LatLng point3 = new LatLng(lat - latOffset, lng + lngOffset);
		LatLng point4 = new LatLng(lat - latOffset, lng - lngOffset);
		List<LatLng> points = new ArrayList<LatLng>();
		points.add(point1);
		points.add(point2);
		points.add(point3);
		points.add(point4);
		drawPolygonOutline(points);
		addCenterMarker(center);
		if (fullIndicationLabel) {
			radiusMessage.setText(lengthLabel + wh + unitCode + ",\n"
					+ widthLabel + wh + unitCode);
		} else {
			showSizeLabel(center, wh, wh);
		}
	}

	/**
	 * Changes only the width; the height comes from heightMeters as set by an earlier draw.
	 */
	public void drawRectangleWidth(LatLng center, int width,
			boolean fullIndicationLabel) {
		widthMeters = width;

		double lat = center.latitude;
		double lng = center.longitude;
		double latOffset = heightMeters / 2 / 111000;
		double lngOffset = widthMeters / 2
				/ (111 * Math.cos(NavigationHelper.toRadians(lat)) * 1000);
		LatLng point1 = new LatLng(lat + latOffset, lng - lngOffset);
		LatLng point2 = new LatLng(lat + latOffset, lng + lngOffset);
		LatLng point3 = new LatLng(lat - latOffset, lng + lngOffset);
		LatLng point4 = new LatLng(lat - latOffset, lng - lngOffset);
		List<LatLng> points = new ArrayList<LatLng>();
		points.add(point1);
		points.add(point2);
		points.add(point3);
		points.add(point4);
		drawPolygonOutline(points);
		addCenterMarker(center);
		int height = (int) heightMeters;
		if (fullIndicationLabel) {
			radiusMessage.setText(lengthLabel + width + unitCode + ",\n"
					+ widthLabel + height + unitCode);
		} else {
			showSizeLabel(center, width, height);
		}
	}

	/**
	 * Changes only the height; the width comes from widthMeters as set by an earlier draw.
	 */
	public void drawRectangleHeight(LatLng center, int height,
			boolean fullIndicationLabel) {
		heightMeters = height;

		double lat = center.latitude;
		double lng = center.longitude;
		double latOffset = heightMeters / 2 / 111000;
		double lngOffset = widthMeters / 2
				/ (111 * Math.cos(NavigationHelper.toRadians(lat)) * 1000);
		LatLng point1 = new LatLng(lat + latOffset, lng - lngOffset);
		LatLng point2 = new LatLng(lat + latOffset, lng + lngOffset);
		LatLng point3 = new LatLng(lat - latOffset, lng + lngOffset);
		LatLng point4 = new LatLng(lat - latOffset, lng - lngOffset);
		List<LatLng> points = new ArrayList<LatLng>();
		points.add(point1);
		points.add(point2);
		points.add(point3);
		points.add(point4);
		drawPolygonOutline(points);
		addCenterMarker(center);
		int width = (int) widthMeters;
		if (fullIndicationLabel) {
			radiusMessage.setText(lengthLabel + width + unitCode + ",\n"
					+ widthLabel + height + unitCode);
		} else {
			showSizeLabel(center, width, height);
		}
	}

	/**
	 * Draws the corners as a filled outline and stores them as "lat,lng;lat,lng;..." in
	 * millionths. The loop appends a trailing ";" and deleteCharAt removes it, so the list must
	 * not be empty.
	 */
	public void drawPolygonOutline(List<LatLng> latlngs) {
		baiduMap.clear();
		PolygonOptions polygonOptions = new PolygonOptions()
				.points(latlngs)
				.stroke(new Stroke(2, getResources().getColor(
						R.color.safe_overlay_bg)))
				.fillColor(0x646495ed);
		baiduMap.addOverlay(polygonOptions);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < latlngs.size(); i++) {
			sb.append((int) (latlngs.get(i).latitude * 1E6)).append(",");
			sb.append((int) (latlngs.get(i).longitude * 1E6)).append(";");
		}
		fencingDesc = sb.deleteCharAt(sb.length() - 1).toString();
	}

	/**
	 * Draws a stored polygon and copies its measured size into widthMeters and heightMeters, so
	 * the rectangle-mode buttons start from the stored sizes.
	 */
	public void drawPolygon(LatLng center, List<LatLng> latlngs, double width,
			double height) {
		baiduMap.clear();
		PolygonOptions polygonOptions = new PolygonOptions()
				.points(latlngs)
				.stroke(new Stroke(2, getResources().getColor(
						R.color.safe_overlay_bg)))
				.fillColor(
						getResources()
								.getColor(R.color.circle_fill_color));
		baiduMap.addOverlay(polygonOptions);
		addCenterMarker(center);
		showSizeLabel(center, (int) width, (int) height);
		widthMeters = width;
		heightMeters = height;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < latlngs.size(); i++) {
			sb.append((int) (latlngs.get(i).latitude * 1E6)).append(",");
			sb.append((int) (latlngs.get(i).longitude * 1E6)).append(";");
		}
		fencingDesc = sb.deleteCharAt(sb.length() - 1).toString();
	}

	@Override
	public void onMapClick(LatLng point) {
		if (editing) {
			honeyLocationLayout.setSelected(false);
			phoneLocationLayout.setSelected(false);
			showLocation(point.latitude, point.longitude,
					loadingAddressMsg);
			geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
		}
	}

	@Override
	public void onLoadingChanged(boolean loading) {
		autoLocate = loading;
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR
				|| addressText == null) {
			return;
		}
		addressText.setText(result.getAddress());
	}
}
