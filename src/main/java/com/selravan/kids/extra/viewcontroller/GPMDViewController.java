/*
 * Shows one push notification on a Google map. onCreate fills the header from the intent and
 * requests the map asynchronously, and onMapReady then runs initMap to add the marker and, for
 * types 61 and 62, request the fence list. pendingLatLng carries the marker position from
 * showLocation until onMapReady or onConnected starts the address lookup.
 * FetchAddressIntentService answers through AddressResultReceiver, which writes the text into
 * addressView. The controller's lifecycle callbacks are passed on to mapView and apiClient.
 */
package com.selravan.kids.extra.viewcontroller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.activity.PushMsgDetailActivity;
import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.MapUtils;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.chooseterminalgallery.IconLoader;
import com.selravan.kids.extra.db.SettingsStore;
import com.selravan.kids.extra.dialog.MapTypeDialog;
import com.selravan.kids.extra.net.FencingListParams;
import com.selravan.kids.extra.net.FencingListResult;
import com.selravan.kids.ibk.R;
import com.selravan.kids.service.FetchAddressIntentService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

public class GPMDViewController extends PushMsgBaseViewController implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback {
    private String terminalId;
    private int type;
    /**
     * Set only for types 61 and 62, and read by onFencingListLoaded to pick the fence to draw.
     */
    private String fencingId;

    TextView addressView;
    /**
     * Assigned in initMap, which runs from onMapReady, so showLocation and the drawing methods
     * depend on that callback having fired.
     */
    GoogleMap googleMap;


    /**
     * Set by showLocation and cleared after the address lookup starts. If the client connects
     * before the map is ready, the lookup starts from onMapReady instead.
     */
    private LatLng pendingLatLng;
    /**
     * Built in onCreate with this controller registered for both connection callbacks. onStart,
     * onStop and onConnectionSuspended act on it.
     */
    private GoogleApiClient apiClient;
    private MapView mapView;

    public GPMDViewController(PushMsgDetailActivity activity) {
        super(activity, R.layout.activity_pushmsgdetail_google);
    }

    private void showLocation(int lat, int lng) {
        // Coordinates arrive in millionths of a degree, so 22543100 gives 22.5431. The point is
        // used without conversion, and the same LatLng is kept for the address lookup.
        pendingLatLng = new LatLng((double) lat / 1000000, (double) lng / 1000000);
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.track_image);
        MarkerOptions options = new MarkerOptions()
                .position(pendingLatLng)
                .icon(icon)
                .a(0.5F, 1.0F);
        this.googleMap.addMarker(options);
        // newLatLngZoom builds a camera update centered on the marker at zoom 16.
        this.googleMap.a(CameraUpdateFactory.newLatLngZoom(pendingLatLng, 16.0F));
    }

    /**
     * Uses the same formats as the Baidu screen: type 1 is "lat,lng,radius", and any other type is
     * ";"-separated "lat,lng" pairs. A trailing ";" adds no empty point because split drops
     * trailing empty strings, but an empty description throws in parseDouble.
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

    /**
     * The coordinates travel as double extras. The receiver is bound to the activity's handler, so
     * onReceiveResult runs on that handler's thread.
     */
    private void fetchAddress(LatLng latLng) {
        Intent intent = new Intent(activity, FetchAddressIntentService.class);
        intent.putExtra("RECEIVER", new AddressResultReceiver(getHandler()));
        intent.putExtra("PARAM_LAT_KEY", latLng.latitude);
        intent.putExtra("PARAM_LNG_KEY", latLng.longitude);
        startService(intent);
    }

    class AddressResultReceiver extends ResultReceiver {

        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Only result code 0 updates the address text. Any other code leaves the previous text
            // in place.
            if (resultCode == 0) {
                addressView.setText(resultData.getString("RESULT_DATA_KEY"));
            }
        }
    }

    /**
     * The integer radius from the fence description is widened to double. Both colors come from
     * the circle_fill_color and safe_overlay_bg resources.
     */
    private void drawCircle(LatLng latlng, int radius) {
        CircleOptions options = new CircleOptions()
                .center(latlng)
                .radius((double) radius)
                .b(getResources().getColor(R.color.circle_fill_color))
                .a(2.0F)
                .a(getResources().getColor(R.color.safe_overlay_bg));
        googleMap.addCircle(options);
    }

    private void drawPolygon(List<LatLng> points) {
        PolygonOptions options = new PolygonOptions()
                .a(points)
                .b(getResources().getColor(R.color.circle_fill_color))
                .a(2.0F)
                .a(getResources().getColor(R.color.safe_overlay_bg));
        googleMap.addPolygon(options);
    }

    // 初始化各种控件
    private void initViews() {
        TextView titleTV = (TextView) this.findViewById(R.id.title_bar_title_tv);
        View descIcon = (View) this.findViewById(R.id.pushmsg_detail_desc_iv);
        TextView descTV = (TextView) this.findViewById(R.id.pushmsg_detail_desc_tv);
        // type defaults to 0. Only 7, 61 and 62 set a title and icon here, so other types leave
        // both unchanged.
        type = getIntent().getIntExtra("type", 0);
        String desc = getIntent().getStringExtra("desc");
        // The same rule as the Baidu screen applies: a second space-separated token of "08:15:30"
        // becomes "08:15  ", and the extra must contain a space and a later colon or this throws.
        String time = getIntent().getStringExtra("time").split(" ")[1];
        time = time.substring(0, time.lastIndexOf(":")) +  "  ";
        if (type == 7) {
            titleTV.setText("SOS报警");
            descIcon.setBackgroundResource(R.drawable.sosmsg);
        } else if (type == 61) {
            titleTV.setText(activity.getString(R.string.arrived_notice));
            descIcon.setBackgroundResource(R.drawable.pushfencing_come);
        } else if (type == 62) {
            titleTV.setText(activity.getString(R.string.leave_notice));
            descIcon.setBackgroundResource(R.drawable.pushfencing_gone);
        }
        descTV.setText(time + desc);
        this.findViewById(R.id.title_bar_left_iv).setOnClickListener(new GPMDFinishClickListener(this));
        terminalId = getIntent().getStringExtra("terminalid");
        ImageView termIcoIV = (ImageView) findViewById(R.id.title_bar_terminal_icon_iv);
        termIcoIV.setVisibility(View.VISIBLE);
        termIcoIV.setImageBitmap(IconLoader.loadIcon(activity, TerminalUtils.getUserTerminalId(terminalId), TerminalUtils.getTerminalGender(terminalId)));
        TextView termNameTV = (TextView) findViewById(R.id.title_bar_terminal_name_tv);
        termNameTV.setVisibility(View.VISIBLE);
        termNameTV.setText(TerminalUtils.getTerminalName(terminalId));
        // mapView must be assigned here, because onCreate uses it right after initViews returns.
        mapView = (MapView) this.findViewById(R.id.pushmsg_detail_mapview);
        addressView = (TextView) findViewById(R.id.pushmsg_detail_address_tv);
    }

    private void initMap() {
        // Takes the map from mapView and applies the saved map type before the marker and fence
        // are drawn.
        this.googleMap = mapView.getMap();
        MapUtils.applySavedGoogleMode(activity, googleMap);
        Intent intent = getIntent();
        int lng = intent.getIntExtra("origilng", 0);
        int lat = intent.getIntExtra("origilat", 0);
        // Only types 7, 61 and 62 show a marker. For every other type pendingLatLng stays null, so
        // no address lookup ever starts.
        if (type == 7) {
            showLocation(lat, lng);
        } else if (type == 61 || type == 62) {
            fencingId = intent.getStringExtra("fencingid");
            showLocation(lat, lng);
            FencingListParams params = new FencingListParams(AppState.sessionToken, terminalId);
            sendFencingListRequest(params);
        }
        // The map settings button is wired only here, so tapping it does nothing until onMapReady
        // has run.
        findViewById(R.id.map_uisettings_btn).setOnClickListener(new GPMDActionClickListener(this));
    }

    final void showMapTypeDialog() {
        String mode = SettingsStore.getMapType(activity, AppState.currentUserId);
        int checkedId = R.id.uisettings_2d_btn;
        // Null or any value other than "3D" or "SATELLITE" keeps the 2D button checked.
        if ("3D".equals(mode)) {
            checkedId = R.id.uisettings_3d_btn;
        } else if ("SATELLITE".equals(mode)) {
            checkedId = R.id.uisettings_satellite_btn;
        }
        new MapTypeDialog(activity, checkedId, new GPMDMapTypeListener(this)).show();
    }

    @Override
    public void onFencingListLoaded(List<FencingListResult> fencingList) {
        // Uses the first entry whose fencingid matches. An empty list, a null fencingId or a
        // missing fence leads to the fencing_deleted toast.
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
            ToastUtil.showShort(activity, activity.getString(R.string.fencing_deleted));
        }
    }

    @Override
    public void onResume() {
        mapView.a();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initViews must come first because it assigns mapView. getMapAsync later calls onMapReady
        // on this controller.
        initViews();
        mapView.a(savedInstanceState);
        mapView.getMapAsync(this);
        apiClient = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
                .addApi(com.google.android.gms.location.j.a)
                .b();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        initMap();
        // Clearing pendingLatLng after the lookup starts stops onConnected from starting a second
        // one for the same point.
        if (pendingLatLng != null && apiClient.d()) {
            fetchAddress(pendingLatLng);
            pendingLatLng = null;
        }
    }

    @Override
    public void onPause() {
        mapView.b();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mapView.b(outState);
    }

    @Override
    public void onDestroy() {
        mapView.c();
    }

    @Override
    public void onLowMemory() {
        mapView.d();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    // the address of the shown position is looked up once the API client is connected
    @Override
    public void onConnected(Bundle bundle) {
        // pendingLatLng is still null here if onMapReady has not yet run showLocation, or if
        // onMapReady has already started the lookup. In both cases nothing happens here.
        if (pendingLatLng != null) {
            fetchAddress(pendingLatLng);
            pendingLatLng = null;
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Makes the same call on the client as onStart does.
        apiClient.b();
    }

    @Override
    public void onStart() {
        apiClient.b();
    }

    @Override
    public void onStop() {
        if (apiClient.d()) {
            apiClient.c();
        }
    }
}
