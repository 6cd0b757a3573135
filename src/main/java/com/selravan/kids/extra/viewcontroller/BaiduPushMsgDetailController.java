/*
 * Shows one push notification on a Baidu map. onCreate first fills the title bar and description
 * from the launching intent, then initMap places a marker at the reported position and, for types
 * 61 and 62, asks the activity for the fence list. The reverse-geocoded address arrives later
 * through GeoCodeResultListener, and the fence shape is drawn once onFencingListLoaded receives
 * the list. type, fencingId, baiduMap and addressView are set during onCreate and read by the
 * later callbacks. lastLatLng and context are read by the navigation click listener.
 */
package com.selravan.kids.extra.viewcontroller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.selravan.kids.activity.PushMsgDetailActivity;
import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.MapUtils;
import com.selravan.kids.extra.MarkerIcons;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.chooseterminalgallery.IconLoader;
import com.selravan.kids.extra.db.SettingsStore;
import com.selravan.kids.extra.dialog.MapTypeDialog;
import com.selravan.kids.extra.net.FencingListParams;
import com.selravan.kids.extra.net.FencingListResult;
import com.selravan.kids.ibk.R;

import java.util.ArrayList;
import java.util.List;

public class BaiduPushMsgDetailController extends PushMsgBaseViewController {
	private String terminalId;
	private MapView mapView;
	BaiduMap baiduMap;
	private int type;
	private String fencingId;
	Context context;
	/**
	 * Last marker position in Baidu coordinates. It stays null unless initMap reached
	 * showLocation, which happens only for types 7, 9, 61 and 62.
	 */
	LatLng lastLatLng;
	private ImageView naviButton;

	TextView addressView;

	public BaiduPushMsgDetailController(PushMsgDetailActivity activity) {
		super(activity, R.layout.activity_pushmsgdetail);
		this.context = activity;
	}

	/**
	 * Coordinates arrive in millionths of a degree, so 31230000 becomes 31.23. The point goes
	 * through MapUtils.gpsToBaidu before it is stored, marked, centered at zoom 16 and geocoded.
	 */
	private void showLocation(int lat, int lng) {
		BitmapDescriptor icon = MarkerIcons.getTrackImage();
		LatLng latLng = MapUtils.gpsToBaidu(new LatLng((double) lat / 1000000,
				(double) lng / 1000000));
		lastLatLng = latLng;
		// Anchor (0.5, 1) puts the bottom middle of the icon on the point.
		MarkerOptions options = new MarkerOptions()
				.position(latLng)
				.icon(icon)
				.anchor(0.5F, 1.0F);
		this.baiduMap.addOverlay(options);
		this.baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
				latLng, 16.0F));
		fetchAddress(latLng);
	}

	private void fetchAddress(LatLng latLng) {
		// A new GeoCoder is made for each lookup. Its listener writes the address into addressView
		// only when the reverse geocode succeeds.
		GeoCoder mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(new GeoCodeResultListener(this));
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
	}

	private void drawCircle(LatLng latlng, int radius) {
		CircleOptions options = new CircleOptions().fillColor(0x646495ed)
				.center(latlng)
				.stroke(new Stroke(2, getResources().getColor(R.color.safe_overlay_bg)))
				.radius(radius);
		baiduMap.addOverlay(options);
	}

	/**
	 * fencingtype 1 is a circle written as "lat,lng,radius": "31230000,121470000,500" gives center
	 * (31.23, 121.47) and radius 500. Any other type is a polygon of ";"-separated "lat,lng"
	 * pairs. A circle description with fewer than three fields throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private void drawFencing(FencingListResult fencing) {
		if (fencing.fencingtype == 1) {
			String[] items = fencing.fencingdesc.split(",");
			if (items.length > 0) {
				double lat = Double.valueOf(items[0]) / 1000000;
				double lng = Double.valueOf(items[1]) / 1000000;
				int radius = Integer.valueOf(items[2]);
				drawCircle(new LatLng(lat, lng), radius);
			}
		} else {
			// Points are added in description order, which is the order in which the polygon's
			// edges join them.
			List<LatLng> latlngs = new ArrayList<LatLng>();
			String[] points = fencing.fencingdesc.split(";");
			for (String point : points) {
				String[] items = point.split(",");
				double lat = Double.parseDouble(items[0]) / 1000000;
				double lng = Double.parseDouble(items[1]) / 1000000;
				latlngs.add(new LatLng(lat, lng));
			}
			drawPolygon(latlngs);
		}
	}

	private void drawPolygon(List<LatLng> points) {
		PolygonOptions options = new PolygonOptions().points(points)
				.stroke(new Stroke(2, getResources().getColor(R.color.safe_overlay_bg)))
				.fillColor(0x646495ed);
        baiduMap.addOverlay(options);
	}

	// 初始化各种控件
	private void initViews() {
		TextView titleTV = (TextView) this
				.findViewById(R.id.title_bar_title_tv);
		View descIcon = (View) this.findViewById(R.id.pushmsg_detail_desc_iv);
		TextView descTV = (TextView) this
				.findViewById(R.id.pushmsg_detail_desc_tv);
		naviButton = (ImageView) findViewById(R.id.navi_image);

		// type defaults to 0 when the extra is absent. Only 7, 61, 62 and 9 set a title and icon
		// below.
		type = getIntent().getIntExtra("type", 0);
		String desc = getIntent().getStringExtra("desc");
		// The time extra must contain a space, and a colon after it. A second token of "08:15:30"
		// becomes "08:15  ", while a value lacking either one throws.
		String time = getIntent().getStringExtra("time").split(" ")[1];
		time = time.substring(0, time.lastIndexOf(":")) + "  ";
		if (type == 7) {
			titleTV.setText(R.string.sos_notice);
			descIcon.setBackgroundResource(R.drawable.sosmsg);
		} else if (type == 61) {
			titleTV.setText(R.string.arrived_notice);
			descIcon.setBackgroundResource(R.drawable.pushfencing_come);
		} else if (type == 62) {
			titleTV.setText(R.string.leave_notice);
			descIcon.setBackgroundResource(R.drawable.pushfencing_gone);
		} else if (type == 9) {
			titleTV.setText(R.string.detach_notice);
			descIcon.setBackgroundResource(R.drawable.push_antioff);
			// Keeps only the text before the first full-width comma. The description must contain
			// one, because otherwise indexOf returns -1 and substring throws.
			desc = desc.substring(0, desc.indexOf("，"));
		}
		descTV.setText(time + desc);
		this.findViewById(R.id.title_bar_left_iv).setOnClickListener(
				new BackClickListener(this));
		terminalId = getIntent().getStringExtra("terminalid");
		ImageView termIcoIV = (ImageView) findViewById(R.id.title_bar_terminal_icon_iv);
		termIcoIV.setVisibility(View.VISIBLE);
		termIcoIV.setImageBitmap(IconLoader.loadIcon(activity,
				TerminalUtils.getUserTerminalId(terminalId),
				TerminalUtils.getTerminalGender(terminalId)));
		TextView termNameTV = (TextView) findViewById(R.id.title_bar_terminal_name_tv);
		termNameTV.setVisibility(View.VISIBLE);
		termNameTV.setText(TerminalUtils.getTerminalName(terminalId));

		mapView = (MapView) this.findViewById(R.id.pushmsg_detail_mapview);

		// Index 3 is removed before index 2 so that both calls hit the original children. The
		// reverse order would shift the child at 3 down to 2, and the second call would then
		// remove the original child at index 4.
		mapView.removeViewAt(3);
        mapView.removeViewAt(2);
		baiduMap = mapView.getMap();
		// Applies the saved map type before anything is drawn on the map.
		MapUtils.applySavedBaiduMode(activity, baiduMap);
		addressView = (TextView) findViewById(R.id.pushmsg_detail_address_tv);
		naviButton.setOnClickListener(new ShareLocationClickListener(this));
		findViewById(R.id.map_uisettings_btn).setOnClickListener(
				new MapSettingsClickListener(this));
	}

	private void initMap() {
		Intent intent = getIntent();
		AppState.currentAddress = TerminalUtils.getTerminalName(intent
				.getStringExtra("terminalid"));
		int lng = intent.getIntExtra("origilng", 0);
		int lat = intent.getIntExtra("origilat", 0);
		// Missing coordinate extras default to 0. Types other than 7, 9, 61 and 62 show no marker
		// and leave lastLatLng null.
		if (type == 7 || type == 9) {
			showLocation(lat, lng);
		} else if (type == 61 || type == 62) {
			fencingId = intent.getStringExtra("fencingid");
			showLocation(lat, lng);
			// The request goes through the activity. Its result comes back in onFencingListLoaded,
			// which matches entries against the fencingId set above.
			FencingListParams params = new FencingListParams(
					AppState.sessionToken, terminalId);
			sendFencingListRequest(params);
		}
	}

	/**
	 * Pre-selects the radio button for the saved map type, and null or any value other than "3D"
	 * or "SATELLITE" selects 2D. MapTypeCheckListener saves and applies the new choice.
	 */
	final void showMapTypeDialog() {
		String mode = SettingsStore.getMapType(activity, AppState.currentUserId);
		int checkedId = R.id.uisettings_2d_btn;
		if ("3D".equals(mode)) {
			checkedId = R.id.uisettings_3d_btn;
		} else if ("SATELLITE".equals(mode)) {
			checkedId = R.id.uisettings_satellite_btn;
		}
		new MapTypeDialog(activity, checkedId, new MapTypeCheckListener(this))
				.show();
	}

	@Override
	public void onFencingListLoaded(List<FencingListResult> fencingList) {
		FencingListResult fencing = null;
		for (FencingListResult item : fencingList) {
			if (item.fencingid.equals(fencingId)) {
				fencing = item;
				break;
			}
		}
		if (fencing != null) {
			drawFencing(fencing);
		} else {
			ToastUtil.showShort(activity,
					activity.getString(R.string.fencing_deleted));
		}
	}

	@Override
	public void onResume() {
		mapView.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initViews must run first, because initMap reads type, terminalId and baiduMap, which
		// initViews sets.
		initViews();
		initMap();
	}

	@Override
	public void onPause() {
		mapView.onPause();
	}

	@Override
	public void onDestroy() {
		mapView.onDestroy();
	}
}
