/*
 * Runs the map screen for viewing, adding and editing a terminal's safe zone, drawn either as a
 * circle or as an axis-aligned rectangle. onRestoreState reads the intent extras and builds the
 * views. The map callback then runs initMap. Location results and map taps move the fence through
 * showPosition, which redraws the shape chosen by shapeType at the seek bar size and requests a
 * street address. The drawing methods rewrite fencingDesc in micro-degrees, and that string is
 * what is handed to SafeCommitActivity. Address lookups wait in pendingLatLng until the location
 * client reports a connection.
 */
package com.selravan.kids.extra.viewcontroller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selravan.kids.activity.SafeCommitActivity;
import com.selravan.kids.activity.SearchActivity;
import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.extra.DistanceUtil2;
import com.selravan.kids.extra.MapUtils;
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
import com.selravan.kids.service.FetchAddressIntentService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

public class GSEViewController
  extends SafetyEditViewController
  implements View.OnClickListener, com.google.android.gms.common.api.r, com.google.android.gms.common.api.s,
        com.google.android.gms.location.g, com.google.android.gms.maps.h, com.google.android.gms.maps.q
{
  /**
   * Package-private so that AddressResultReceiver can write the looked-up address into it.
   */
  TextView addressTv;
  private ImageView changeImage;
  private boolean changeRectVisible;
  /**
   * The current fence center. initViews sets it before the map exists, and showPosition moves it
   * later.
   */
  LatLng center;
  private TextView titleTv;
  private com.google.android.gms.common.api.p apiClient;
  com.google.android.gms.maps.model.a centerMarkerIcon = com.google.android.gms.maps.model.b.a(R.drawable.safezoom_center_point);
  private RelativeLayout changeLayout;
  private LinearLayout changeLocationLayout;
  private LinearLayout changeRectLayout;
  private boolean defaultFencing;
  private boolean editMode;
  /**
   * The serialized fence: "lat,lng,radius" for a circle, or "lat,lng;lat,lng;..." for a polygon.
   * Coordinates are degrees times 1,000,000, truncated to int.
   */
  private String fencingDesc;
  private String fencingId;
  private String fencingName;
  /**
   * 1 means circle, and any other value takes the rectangle path. The change button toggles it
   * between 1 and 2.
   */
  private int fencingType;
  com.google.android.gms.maps.c googleMap;
  /**
   * While true, one failed terminal location result falls back to phone location updates. That
   * fallback clears the flag.
   */
  private boolean locateRetry;
  public boolean locationConnected;
  private int intentType;
  /**
   * Rectangle height in metres, not a radius. It is paired with lngRadius as the width, so a
   * width-only or height-only edit keeps the other side.
   */
  private double latRadius;
  private RelativeLayout editTypeLayout;
  private LinearLayout honeyLocationLayout;
  private double lngRadius;
  private RelativeLayout lookTypeLayout;
  private int mapType;
  private MapView mapView;
  private LinearLayout phoneLocationLayout;
  private LocationRequest locationRequest;
  private int notice;
  private ImageView rectImage2;
  private ImageView rectImage3;
  private double rectWidth;
  private SeekBar radiusSeekBar;
  private ImageView rectImage1;
  View radiusMessageView;
  /**
   * Corners parsed from fencingDesc in initViews. In add mode it stays empty, because that branch
   * is skipped.
   */
  private List<LatLng> polygonPoints = new ArrayList<>();
  private TextView radiusMessageTv;
  private TerminalConfigResult terminalConfig;
  private String terminalId;
  private double rectHeight;
  /**
   * An address request held while the location client is not connected. Only the latest point is
   * kept.
   */
  private LatLng pendingLatLng;
  /**
   * Selects the redraw in showPosition: 0 is circle, 1 is square, 2 is a width-only edit and 3 is
   * a height-only edit.
   */
  int shapeType;
  private ImageView selectImage;
  private View uiSettingsBtn;
  private ImageView titleRightIv;
  public GSEViewController(Activity activity)
  {
    super(activity, R.layout.activity_safety_edit_google);
  }
  
  /**
   * Binds the views and derives center and the initial seek bar progress, so it needs the fields
   * that onRestoreState sets first. Size is 500 + 10 * progress metres, so progress 0 to 150
   * covers 500 to 2000 m. Progress starts at 50, which is 1000 m, unless an existing fence
   * overrides it.
   */
  private void initViews()
  {
    this.radiusMessageView = View.inflate(this.activity, R.layout.layout_radius_message, null);
    this.radiusMessageTv = ((TextView)this.radiusMessageView.findViewById(R.id.radius_message));
    ((ViewGroup)findViewById(R.id.infowindow_contener)).addView(this.radiusMessageView);
    findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
    this.titleRightIv = ((ImageView)findViewById(R.id.title_bar_right_iv));
    this.titleRightIv.setVisibility(View.VISIBLE);
    this.titleRightIv.setOnClickListener(this);
    this.titleTv = ((TextView)findViewById(R.id.title_bar_title_tv));
    ImageView terminalIconIv = (ImageView)findViewById(R.id.title_bar_terminal_icon_iv);
    terminalIconIv.setVisibility(View.VISIBLE);
    terminalIconIv.setImageBitmap(IconLoader.loadIcon(this.activity, TerminalUtils.getUserTerminalId(this.terminalId), TerminalUtils.getTerminalGender(this.terminalId)));
    TextView terminalNameTv = (TextView)findViewById(R.id.title_bar_terminal_name_tv);
    terminalNameTv.setVisibility(View.VISIBLE);
    terminalNameTv.setText(TerminalUtils.getTerminalName(this.terminalId));
    this.honeyLocationLayout = ((LinearLayout)findViewById(R.id.honey_location_layout));
    this.honeyLocationLayout.setOnClickListener(this);
    this.phoneLocationLayout = ((LinearLayout)findViewById(R.id.phone_location_layout));
    this.phoneLocationLayout.setOnClickListener(this);
    this.changeLocationLayout = ((LinearLayout)findViewById(R.id.safezoom_changelocation_layout));
    this.lookTypeLayout = ((RelativeLayout)findViewById(R.id.safezoom_looktype_layout));
    this.editTypeLayout = ((RelativeLayout)findViewById(R.id.safezoom_edittype_layout));
    this.changeLayout = ((RelativeLayout)findViewById(R.id.changeLayout));
    this.radiusSeekBar = ((SeekBar)findViewById(R.id.safety_seekbar));
    this.addressTv = ((TextView)findViewById(R.id.safezoom_address_textview));
    findViewById(R.id.safezoom_lookinfo_image).setOnClickListener(this);
    findViewById(R.id.safezoom_setting_image).setOnClickListener(this);
    ((TextView)findViewById(R.id.safezoom_looktype_textview)).setText(this.fencingName);
    ((TextView)findViewById(R.id.safezoom_edittype_textview)).setText(this.activity.getString(R.string.fencing_help));
    this.changeImage = ((ImageView)findViewById(R.id.changeImage));
    this.changeImage.setOnClickListener(this);
    findViewById(R.id.shrinkImage).setOnClickListener(this);
    findViewById(R.id.enlargeImage).setOnClickListener(this);
    this.selectImage = ((ImageView)findViewById(R.id.selectImage));
    this.selectImage.setOnClickListener(this);
    this.changeRectLayout = ((LinearLayout)findViewById(R.id.changeRectLayout));
    this.rectImage1 = ((ImageView)findViewById(R.id.rectImage1));
    this.rectImage1.setOnClickListener(this);
    this.rectImage2 = ((ImageView)findViewById(R.id.rectImage2));
    this.rectImage2.setOnClickListener(this);
    this.rectImage3 = ((ImageView)findViewById(R.id.rectImage3));
    this.rectImage3.setOnClickListener(this);
    int progress = 50;
    // Add mode starts out editable and is centered on the last position stored for the current
    // user.
    if (this.intentType == 1)
    {
      this.editMode = true;
      this.locateRetry = true;
      this.honeyLocationLayout.setSelected(true);
      String storedLat = PrefsStore.getString(this.activity, "lat2" + AppState.currentUserId, null);
      String storedLng = PrefsStore.getString(this.activity, "lng2" + AppState.currentUserId, null);
      if ((storedLat != null) && (storedLng != null)) {
        try
        {
          // A value that fails to parse is ignored, which leaves center null for the fallback
          // below.
          this.center = new LatLng(Double.parseDouble(storedLat), Double.parseDouble(storedLng));
        }
        catch (Exception e)
        {
        }
      }
      if (this.center == null) {
        // Fallback center, used when nothing usable was stored.
        this.center = new LatLng(39.908708D, 116.397502D);
      }
      this.titleRightIv.setVisibility(View.INVISIBLE);
      this.changeLocationLayout.setVisibility(View.VISIBLE);
      this.lookTypeLayout.setVisibility(View.GONE);
      this.editTypeLayout.setVisibility(View.VISIBLE);
      this.changeLayout.setVisibility(View.VISIBLE);
      this.titleTv.setText(this.activity.getString(R.string.add));
    }
    else
    {
      this.titleTv.setText(this.activity.getString(R.string.check));
      this.titleRightIv.setBackgroundResource(R.drawable.select_safety_edit);
      this.changeLayout.setVisibility(View.INVISIBLE);
      // Circle descriptions are "lat,lng,radius". The radius is doubled to a diameter before
      // conversion, so radius 600 gives diameter 1200 and progress (1200 - 500) / 10 = 70.
      if (this.fencingType == 1)
      {
        this.changeImage.setBackgroundResource(R.drawable.change2);
        String[] parts = this.fencingDesc.split(",");
        if (parts.length > 0)
        {
          double lat = Double.valueOf(parts[0]) / 1000000.0D;
          double lng = Double.valueOf(parts[1]) / 1000000.0D;
          progress = progressFromRadius(Integer.valueOf(parts[2]).intValue() * 2);
          this.center = new LatLng(lat, lng);
        }
      }
      else
      {
        this.changeImage.setBackgroundResource(R.drawable.change1);
        // Polygon descriptions look like "lat,lng;lat,lng;...". SafetyActivity hands them over
        // rotated by MapUtils.rotateToMaxSegment, so they start at the north-east corner: NE, SE, SW, NW.
        String[] corners = this.fencingDesc.split(";");
        for (String corner : corners)
        {
          String[] parts = corner.split(",");
          double lat = Double.parseDouble(parts[0]) / 1000000.0D;
          double lng = Double.parseDouble(parts[1]) / 1000000.0D;
          this.polygonPoints.add(new LatLng(lat, lng));
        }
        // With the corners in the order NE, SE, SW, NW, the center longitude is the midpoint of SE
        // and SW. The center latitude is the midpoint of SE and NE.
        double centerLng = (this.polygonPoints.get(1).b - this.polygonPoints.get(2).b) / 2.0D + this.polygonPoints.get(2).b;
        double latOffset = (this.polygonPoints.get(0).a - this.polygonPoints.get(1).a) / 2.0D;
        double centerLat = this.polygonPoints.get(1).a + latOffset;
        this.center = new LatLng(centerLat, centerLng);
        // The sides are measured between the real corners and rounded to the nearest 10 m. For
        // example, 1234 m gives (int)(123.4 + 0.5) * 10 = 1230, and 1236 m gives 1240.
        this.rectWidth = ((int)(DistanceUtil2.distanceMeters(this.polygonPoints.get(1), this.polygonPoints.get(2)) / 10.0D + 0.5D) * 10);
        this.rectHeight = ((int)(DistanceUtil2.distanceMeters(this.polygonPoints.get(1), this.polygonPoints.get(0)) / 10.0D + 0.5D) * 10);
        // Sides are capped at 2000 m, the largest size the seek bar can express. Progress follows
        // the longer side, so 1230 m gives 73.
        this.rectWidth = this.rectWidth > 2000.0D ? 2000.0D : this.rectWidth;
        this.rectHeight = this.rectHeight > 2000.0D ? 2000.0D : this.rectHeight;
        progress = progressFromRadius((int)(this.rectWidth > this.rectHeight ? this.rectWidth : this.rectHeight));
      }
    }
    this.radiusSeekBar.setMax(150);
    this.radiusSeekBar.setProgress(progress);
    this.mapView = ((MapView)findViewById(R.id.mapview));
  }
  
  /**
   * Runs from the map callback, after initViews has set center, polygonPoints and the seek bar. It
   * draws the starting fence and starts an address lookup, which is only queued if the location
   * client is not yet connected. In add mode it also asks for the terminal's location.
   */
  private void initMap()
  {
    this.googleMap = this.mapView.getMap();
    MapUtils.applySavedGoogleMode(this.activity, this.googleMap);
    this.googleMap.a(this);
    this.googleMap.a(com.google.android.gms.maps.b.a(this.center, 15.0F));
    this.radiusSeekBar.setOnSeekBarChangeListener(new GSEZoomSeekBarListener(this));
    this.googleMap.a(new GSEMarkerPositionListener(this));
    fetchAddress(this.center);
    // A circle takes its diameter from the seek bar. A rectangle reuses the sides measured in
    // initViews and starts with shapeType 1.
    if (this.fencingType == 1)
    {
      drawCircle(this.center, 500 + 10 * this.radiusSeekBar.getProgress());
    }
    else
    {
      this.shapeType = 1;
      drawPolygonFence(this.center, this.polygonPoints, this.rectWidth, this.rectHeight);
    }
    if (this.intentType == 1) {
      sendLocationParams(new LocationParams(AppState.sessionToken, this.terminalId));
    }
    this.uiSettingsBtn = findViewById(R.id.map_uisettings_btn);
    this.uiSettingsBtn.setOnClickListener(this);
  }
  
  /**
   * Does nothing unless the location client is connected. The request object is created once and
   * then reused. Fixes are handled in a(Location).
   */
  private void requestLocationUpdates()
  {
    if (this.locationConnected)
    {
      if (this.locationRequest == null)
      {
        this.locationRequest = new LocationRequest();
        this.locationRequest.a(100);
      }
      com.google.android.gms.location.j.b.a(this.apiClient, this.locationRequest, this);
    }
  }
  
  /**
   * Preselects the dialog button that matches the stored map type, falling back to 2D when the
   * value is neither 3D nor SATELLITE. The dialog is placed 48 dp below the top edge of the
   * settings button.
   */
  private void showMapTypeDialog()
  {
    String currentType = SettingsStore.getMapType(this.activity, AppState.currentUserId);
    int buttonId = R.id.uisettings_2d_btn;
    if ("3D".equals(currentType)) {
      buttonId = R.id.uisettings_3d_btn;
    } else if ("SATELLITE".equals(currentType)) {
      buttonId = R.id.uisettings_satellite_btn;
    }
    int topMargin = this.uiSettingsBtn.getTop() + DensityUtil.dpToPx(this.activity, 48.0F);
    new MapTypeDialog(this.activity, buttonId, new GSEMapTypeListener(this), topMargin).show();
  }
  
  public void addCenterMarker(LatLng center)
  {
    this.googleMap.a(new MarkerOptions().a(center).a(this.centerMarkerIcon).a(0.5F, 0.5F));
  }
  
  /**
   * Redraws the circle with radius diameter / 2, places the size label over the center and
   * rewrites fencingDesc. For example, latitude 30.5, longitude 120.25 and diameter 1000 give
   * "30500000,120250000,500".
   */
  public void drawCircle(LatLng center, int diameter)
  {
    this.googleMap.b();
    this.googleMap.a(new CircleOptions().b(getResources().getColor(R.color.circle_fill_color)).a(center).a(2.0F).a(getResources().getColor(R.color.safe_overlay_bg)).a((double)(diameter / 2)));
    addCenterMarker(center);
    showRadiusMessage(center, diameter);
    this.fencingDesc = ((int)(center.a * 1000000.0D) + "," + (int)(center.b * 1000000.0D) + "," + diameter / 2);
  }
  
  /**
   * Draws the corners and rewrites fencingDesc as "lat,lng;" pairs with the last semicolon
   * removed. It neither adds the center marker nor moves the label. At least one point is
   * required, because on an empty builder deleteCharAt(-1) throws StringIndexOutOfBoundsException.
   */
  public void drawPolygon(List<LatLng> points)
  {
    this.googleMap.b();
    this.googleMap.a(new PolygonOptions().a(points).a(2.0F).a(getResources().getColor(R.color.safe_overlay_bg)).b(getResources().getColor(R.color.circle_fill_color)));
    StringBuilder builder = new StringBuilder();
    for (LatLng point : points)
    {
      builder.append((int)(point.a * 1000000.0D)).append(",").append((int)(point.b * 1000000.0D)).append(";");
    }
    this.fencingDesc = builder.deleteCharAt(-1 + builder.length()).toString();
  }
  
  /**
   * Used by initMap for a rectangle parsed from an existing description. It records width and
   * height in lngRadius and latRadius, so later width-only or height-only edits start from the
   * measured sides.
   */
  public void drawPolygonFence(LatLng center, List<LatLng> points, double width, double height)
  {
    this.googleMap.b();
    this.googleMap.a(new PolygonOptions().a(points).a(2.0F).a(getResources().getColor(R.color.safe_overlay_bg)).b(getResources().getColor(R.color.circle_fill_color)));
    addCenterMarker(center);
    showRadiusInfo(center, (int)width, (int)height);
    this.lngRadius = width;
    this.latRadius = height;
    StringBuilder builder = new StringBuilder();
    for (LatLng point : points)
    {
      builder.append((int)(point.a * 1000000.0D)).append(",").append((int)(point.b * 1000000.0D)).append(";");
    }
    this.fencingDesc = builder.deleteCharAt(-1 + builder.length()).toString();
  }
  
  /**
   * Square of side sideLength metres, with both sides set equal. The corners go NW, NE, SE, SW;
   * the zone list rotates them to start at NE before initViews parses them back.
   */
  public void drawSquareFence(LatLng center, int sideLength, boolean textOnly)
  {
    this.lngRadius = sideLength;
    this.latRadius = sideLength;
    double lat = center.a;
    double lng = center.b;
    // Half side lengths in metres converted to degrees of latitude and longitude
    double latOffset = this.latRadius / 2.0D / 111000.0D;
    // With a 1000 m side, latOffset is 500 / 111000 ≈ 0.0045 degrees. The longitude offset is also
    // divided by the cosine term, so it grows larger away from the equator.
    double lngOffset = this.lngRadius / 2.0D / (111.0D * Math.cos(NavigationHelper.toRadians(lat)) * 1000.0D);
    LatLng northWest = new LatLng(lat + latOffset, lng - lngOffset);
    LatLng northEast = new LatLng(lat + latOffset, lng + lngOffset);
    LatLng southEast = new LatLng(lat - latOffset, lng + lngOffset);
    LatLng southWest = new LatLng(lat - latOffset, lng - lngOffset);
    List<LatLng> corners = new ArrayList<>();
    corners.add(northWest);
    corners.add(northEast);
    corners.add(southEast);
    corners.add(southWest);
    drawPolygon(corners);
    addCenterMarker(center);
    // With textOnly set, only the label text changes and the label stays where it was, as when
    // switching from circle to square.
    if (textOnly)
    {
      this.radiusMessageTv.setText(lengthLabel + sideLength + unitCode + ",\n" + widthLabel + sideLength + unitCode);
      return;
    }
    showRadiusInfo(center, sideLength, sideLength);
  }
  
  /**
   * Starts FetchAddressIntentService with the coordinates and a receiver that writes the answer
   * into addressTv. Without a connection, the point is parked in pendingLatLng and c(Bundle)
   * replays it. A newer point overwrites an older one.
   */
  private void fetchAddress(LatLng point)
  {
    if (this.locationConnected)
    {
      Intent intent = new Intent(this.activity, FetchAddressIntentService.class);
      intent.putExtra("RECEIVER", new AddressResultReceiver(this, getHandler()));
      intent.putExtra("PARAM_LAT_KEY", point.a);
      intent.putExtra("PARAM_LNG_KEY", point.b);
      startService(intent);
      return;
    }
    this.pendingLatLng = point;
  }
  
  /**
   * Inverse of the 500 + 10 * progress size rule. (radius - 500) / 10 is integer division, so it
   * truncates before Math.round is applied. For example, 1234 gives 73, and sizes below 491 give
   * negative progress.
   */
  public int progressFromRadius(int radius)
  {
    return Math.round((radius - 500) / 10);
  }
  
  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
    default: 
      return;
    case R.id.title_bar_left_iv: 
      finish();
      return;
    case R.id.title_bar_right_iv: 
      // In view mode, the first tap only switches the screen into edit mode. Once editing, the
      // button opens SearchActivity with the LatLng from googleMap.a().a, plus the fence name as
      // keyword for a default fence, using request code 100.
      if (this.intentType == 2)
      {
        if (!this.editMode)
        {
          this.editMode = true;
          this.titleRightIv.setVisibility(View.INVISIBLE);
          this.changeLocationLayout.setVisibility(View.VISIBLE);
          this.lookTypeLayout.setVisibility(View.GONE);
          this.editTypeLayout.setVisibility(View.VISIBLE);
          this.changeLayout.setVisibility(View.VISIBLE);
          this.titleTv.setText(this.activity.getString(R.string.edit));
          return;
        }
        else
        {
          Intent searchIntent = new Intent(this.activity, SearchActivity.class);
          LatLng target = this.googleMap.a().a;
          searchIntent.putExtra("lat", target.a);
          searchIntent.putExtra("lng", target.b);
          if (this.defaultFencing) {
            searchIntent.putExtra("keyword", this.fencingName);
          }
          startActivityForResult(searchIntent, 100);
          return;
        }
      }
      else
      {
        // Add mode has no separate viewing step, so the button goes straight to search.
        Intent searchIntent = new Intent(this.activity, SearchActivity.class);
        LatLng target = this.googleMap.a().a;
        searchIntent.putExtra("lat", target.a);
        searchIntent.putExtra("lng", target.b);
        if (this.defaultFencing) {
          searchIntent.putExtra("keyword", this.fencingName);
        }
        startActivityForResult(searchIntent, 100);
        return;
      }
    case R.id.honey_location_layout: 
      sendLocationParams(new LocationParams(AppState.sessionToken, this.terminalId));
      return;
    case R.id.phone_location_layout: 
      // If the location client is not connected, requestLocationUpdates does nothing and the
      // loading text stays.
      this.addressTv.setText(loadingAddressMsg);
      requestLocationUpdates();
      return;
    case R.id.safezoom_lookinfo_image: 
      // Opens SafeCommitActivity with intentype 1 and the current fencingDesc, so it shows the
      // shape as it was last drawn.
      Intent infoIntent = new Intent(this.activity, SafeCommitActivity.class);
      infoIntent.putExtra("intentype", 1);
      infoIntent.putExtra("terminalid", this.terminalId);
      infoIntent.putExtra("fencingid", this.fencingId);
      infoIntent.putExtra("fencingdesc", this.fencingDesc);
      infoIntent.putExtra("fencingtype", this.fencingType);
      infoIntent.putExtra("fencingname", this.fencingName);
      infoIntent.putExtra("notice", this.notice);
      startActivity(infoIntent);
      return;
    case R.id.safezoom_setting_image: 
      // Passes the same data plus isAdd, isDefaultFencing and maptype 1. The result returns under
      // request code 10087.
      Intent settingsIntent = new Intent(this.activity, SafeCommitActivity.class);
      settingsIntent.putExtra("isAdd", this.intentType == 1);
      settingsIntent.putExtra("intentype", 2);
      settingsIntent.putExtra("terminalid", this.terminalId);
      settingsIntent.putExtra("fencingid", this.fencingId);
      settingsIntent.putExtra("fencingdesc", this.fencingDesc);
      settingsIntent.putExtra("fencingtype", this.fencingType);
      settingsIntent.putExtra("fencingname", this.fencingName);
      settingsIntent.putExtra("notice", this.notice);
      settingsIntent.putExtra("isDefaultFencing", this.defaultFencing);
      settingsIntent.putExtra("maptype", 1);
      startActivityForResult(settingsIntent, 10087);
      return;
    case R.id.changeImage: 
      // Toggles between circle (fencingType 1) and rectangle (2). The current seek bar size
      // becomes the side of the square, so progress 50 gives a 1000 m square and the zone keeps
      // its scale.
      if (this.fencingType == 1)
      {
        this.fencingType = 2;
        this.changeImage.setBackgroundResource(R.drawable.change1);
        this.selectImage.setVisibility(View.VISIBLE);
        this.shapeType = 1;
        drawSquareFence(this.center, 500 + 10 * this.radiusSeekBar.getProgress(), true);
        return;
      }
      // Switching back to circle closes the rectangle picker and resets its icons, so the next
      // switch starts with nothing selected.
      this.fencingType = 1;
      this.changeImage.setBackgroundResource(R.drawable.change2);
      this.selectImage.setVisibility(View.INVISIBLE);
      this.selectImage.setBackgroundResource(R.drawable.safe_more);
      this.changeRectVisible = false;
      this.changeRectLayout.setVisibility(View.GONE);
      drawCircle(this.center, 500 + 10 * this.radiusSeekBar.getProgress());
      this.shapeType = 0;
      this.rectImage1.setBackgroundResource(R.drawable.rectimage1);
      this.rectImage2.setBackgroundResource(R.drawable.rectimage2);
      this.rectImage3.setBackgroundResource(R.drawable.rectimage3);
      return;
    case R.id.shrinkImage: 
      // Each step of 5 progress units is 50 m, and the result is clamped to 0..150.
      int smaller = -5 + this.radiusSeekBar.getProgress();
      this.radiusSeekBar.setProgress(smaller >= 0 ? smaller : 0);
      return;
    case R.id.enlargeImage: 
      int larger = 5 + this.radiusSeekBar.getProgress();
      this.radiusSeekBar.setProgress(larger > 150 ? 150 : larger);
      return;
    case R.id.selectImage: 
      if (this.changeRectVisible)
      {
        this.selectImage.setBackgroundResource(R.drawable.safe_more);
        this.changeRectVisible = false;
        this.changeRectLayout.setVisibility(View.GONE);
        return;
      }
      this.selectImage.setBackgroundResource(R.drawable.safe_more_selected);
      this.changeRectVisible = true;
      this.changeRectLayout.setVisibility(View.VISIBLE);
      return;
    case R.id.rectImage1: 
      // In square mode the seek bar is set from the longer of the two stored sides.
      this.shapeType = 1;
      this.rectImage1.setBackgroundResource(R.drawable.rectimage1_selected);
      this.rectImage2.setBackgroundResource(R.drawable.rectimage2);
      this.rectImage3.setBackgroundResource(R.drawable.rectimage3);
      if (this.lngRadius > this.latRadius)
      {
        this.radiusSeekBar.setProgress(progressFromRadius((int)this.lngRadius));
        return;
      }
      this.radiusSeekBar.setProgress(progressFromRadius((int)this.latRadius));
      return;
    case R.id.rectImage2: 
      // In width-only mode the seek bar shows lngRadius, the current width.
      this.shapeType = 2;
      this.rectImage1.setBackgroundResource(R.drawable.rectimage1);
      this.rectImage2.setBackgroundResource(R.drawable.rectimage2_selected);
      this.rectImage3.setBackgroundResource(R.drawable.rectimage3);
      this.radiusSeekBar.setProgress(progressFromRadius((int)this.lngRadius));
      return;
    case R.id.rectImage3: 
      // In height-only mode the seek bar shows latRadius, the current height.
      this.shapeType = 3;
      this.rectImage1.setBackgroundResource(R.drawable.rectimage1);
      this.rectImage2.setBackgroundResource(R.drawable.rectimage2);
      this.rectImage3.setBackgroundResource(R.drawable.rectimage3_selected);
      this.radiusSeekBar.setProgress(progressFromRadius((int)this.latRadius));
      return;
    case R.id.map_uisettings_btn: 
      showMapTypeDialog();
      return;
    }
  }
  
  /**
   * Marks the location client as connected, replays any address request that arrived before the
   * connection, and then clears it.
   */
  @Override
  public void c(Bundle connectionHint)
  {
    this.locationConnected = true;
    if (this.pendingLatLng != null)
    {
      fetchAddress(this.pendingLatLng);
      this.pendingLatLng = null;
    }
  }
  
  @Override
  public void a(ConnectionResult result)
  {
    this.locationConnected = false;
  }
  
  @Override
  public void a(int cause)
  {
    this.locationConnected = false;
    this.apiClient.b();
  }
  
  @Override
  public void onLoadingChanged(boolean isLoading)
  {
    this.locateRetry = isLoading;
  }
  
  @Override
  public void a(Location location)
  {
    com.google.android.gms.location.j.b.a(this.apiClient, this);
    this.honeyLocationLayout.setSelected(false);
    this.phoneLocationLayout.setSelected(true);
    ToastUtil.showShort(this.activity, locationSuccessMsg);
    showPosition(MapUtils.toGoogleLatLng(location.getLatitude(), location.getLongitude()), loadingAddressMsg);
  }
  
  @Override
  public void onLocationChanged(double lat, double lng) {}
  
  @Override
  public void onLocationResult(LocationResult result)
  {
    if ((result != null) && (result.origilat != 0) && (result.origilng != 0))
    {
      this.honeyLocationLayout.setSelected(true);
      this.phoneLocationLayout.setSelected(false);
      showPosition(new LatLng(result.googlelat / 1000000.0D, result.googlelng / 1000000.0D), loadingAddressMsg);
      ToastUtil.showShort(this.activity, watchLocationSuccessMsg);
      return;
    }
    if (this.locateRetry)
    {
      this.locateRetry = false;
      requestLocationUpdates();
      return;
    }
    ToastUtil.showShort(this.activity, openWatchMsg);
  }
  
  @Override
  public void a(LatLng point)
  {
    if (this.editMode)
    {
      this.honeyLocationLayout.setSelected(false);
      this.phoneLocationLayout.setSelected(false);
      showPosition(point, loadingAddressMsg);
    }
  }
  
  @Override
  public void a(com.google.android.gms.maps.c map)
  {
    initMap();
  }
  
  @Override
  public void onPause()
  {
    this.mapView.a();
  }
  
  @Override
  public void onRestoreState(Bundle savedInstanceState)
  {
    Intent intent = getIntent();
    this.fencingId = intent.getStringExtra("fencingid");
    this.fencingDesc = intent.getStringExtra("fencingdesc");
    this.fencingType = intent.getIntExtra("fencingtype", 1);
    this.intentType = intent.getIntExtra("intenttype", 2);
    this.fencingName = intent.getStringExtra("fencingname");
    this.terminalId = intent.getStringExtra("terminalid");
    this.notice = intent.getIntExtra("notice", 3);
    this.mapType = intent.getIntExtra("maptype", 0);
    this.defaultFencing = intent.getBooleanExtra("isDefaultFencing", false);
    this.terminalConfig = AppState.terminalConfigCache.get(this.terminalId);
    initViews();
    this.mapView.a(savedInstanceState);
    this.mapView.a(this);
    this.apiClient = new com.google.android.gms.common.api.q(this.activity).a((com.google.android.gms.common.api.r)this)
        .a((com.google.android.gms.common.api.s)this).a(com.google.android.gms.location.j.a).b();
  }
  
  @Override
  public void onResume()
  {
    this.mapView.d();
  }
  
  @Override
  public void onSaveState(Bundle outState)
  {
    this.mapView.b(outState);
  }
  
  public void onSaveState()
  {
    this.mapView.b();
  }
  
  @Override
  public void onStart()
  {
    this.mapView.c();
  }
  
  @Override
  public void onStop()
  {
    this.apiClient.b();
  }
  
  @Override
  public void refresh()
  {
    this.locationConnected = false;
    if (this.apiClient.d())
    {
      this.apiClient.c();
    }
  }
  
  /**
   * Works like drawCircle but sets only the label text and leaves its position unchanged. It
   * rewrites fencingDesc in the same format.
   */
  final void showCircle(LatLng center, int diameter)
  {
    this.googleMap.b();
    CircleOptions circleOptions = new CircleOptions().b(getResources().getColor(R.color.circle_fill_color)).a(center).a(2.0F).a(getResources().getColor(R.color.safe_overlay_bg)).a((double)(diameter / 2));
    this.googleMap.a(circleOptions);
    addCenterMarker(center);
    this.radiusMessageTv.setText(diameterLabel + diameter + unitCode);
    this.fencingDesc = ((int)(center.a * 1000000.0D) + "," + (int)(center.b * 1000000.0D) + "," + diameter / 2);
  }
  
  /**
   * Sets center, moves the camera to zoom 15 and shows addressText as a placeholder. It then
   * redraws the current shape at 500 + 10 * progress metres and requests the address. An
   * unrecognized shapeType draws nothing but still fetches the address.
   */
  private void showPosition(LatLng center, String addressText)
  {
    this.center = center;
    this.googleMap.a(com.google.android.gms.maps.b.a(this.center, 15.0F));
    this.addressTv.setText(addressText);
    if (this.shapeType == 0)
    {
      drawCircle(this.center, 500 + 10 * this.radiusSeekBar.getProgress());
      fetchAddress(center);
      return;
    }
    if (this.shapeType == 1)
    {
      drawSquareFence(this.center, 500 + 10 * this.radiusSeekBar.getProgress(), false);
      fetchAddress(center);
      return;
    }
    if (this.shapeType == 2)
    {
      updateSquareFence(this.center, 500 + 10 * this.radiusSeekBar.getProgress(), false);
      fetchAddress(center);
      return;
    }
    if (this.shapeType == 3)
    {
      updateSquareHeight(this.center, 500 + 10 * this.radiusSeekBar.getProgress(), false);
      fetchAddress(center);
      return;
    }
    fetchAddress(center);
  }
  
  /**
   * Gets a screen Point for the center and sets the two-size label above it. If obtaining the
   * point throws, the label is left untouched. For example, point (400, 600) with a 200 x 80 label
   * gives leftMargin 300 and topMargin 520, so the label is centered horizontally with its bottom
   * at the point.
   */
  public void showRadiusInfo(LatLng center, int width, int height)
  {
    Point screenPoint = null;
    try
    {
      screenPoint = this.googleMap.d().a(center);
    }
    catch (Exception e)
    {
    }
    if (screenPoint != null)
    {
      this.radiusMessageTv.setText(lengthLabel + width + unitCode + ",\n" + widthLabel + height + unitCode);
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.radiusMessageView.getLayoutParams();
      layoutParams.leftMargin = (screenPoint.x - this.radiusMessageView.getWidth() / 2);
      layoutParams.topMargin = (screenPoint.y - this.radiusMessageView.getHeight());
      this.radiusMessageView.setLayoutParams(layoutParams);
      // Only an INVISIBLE label is revealed, and a GONE label stays hidden.
      if (this.radiusMessageView.getVisibility() == View.INVISIBLE) {
        this.radiusMessageView.setVisibility(View.VISIBLE);
      }
    }
  }
  
  /**
   * The circle counterpart of showRadiusInfo, showing a single diameter line. It uses the same
   * placement and makes the same silent skip when no screen point is available.
   */
  public void showRadiusMessage(LatLng center, int diameter)
  {
    Point screenPoint = null;
    try
    {
      screenPoint = this.googleMap.d().a(center);
    }
    catch (Exception e)
    {
    }
    if (screenPoint != null)
    {
      this.radiusMessageTv.setText(diameterLabel + diameter + unitCode);
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.radiusMessageView.getLayoutParams();
      layoutParams.leftMargin = (screenPoint.x - this.radiusMessageView.getWidth() / 2);
      layoutParams.topMargin = (screenPoint.y - this.radiusMessageView.getHeight());
      this.radiusMessageView.setLayoutParams(layoutParams);
      if (this.radiusMessageView.getVisibility() == View.INVISIBLE) {
        this.radiusMessageView.setVisibility(View.VISIBLE);
      }
    }
  }
  
  /**
   * Width-only edit: width goes into lngRadius while latRadius keeps the height, so a 1000 x 800
   * rectangle given width 1200 becomes 1200 x 800. The corner order matches drawSquareFence.
   */
  public void updateSquareFence(LatLng center, int width, boolean textOnly)
  {
    this.lngRadius = width;
    double lat = center.a;
    double lng = center.b;
    // Uses the same metre-to-degree conversion as drawSquareFence.
    double latOffset = this.latRadius / 2.0D / 111000.0D;
    double lngOffset = this.lngRadius / 2.0D / (111.0D * Math.cos(NavigationHelper.toRadians(lat)) * 1000.0D);
    LatLng northWest = new LatLng(lat + latOffset, lng - lngOffset);
    LatLng northEast = new LatLng(lat + latOffset, lng + lngOffset);
    LatLng southEast = new LatLng(lat - latOffset, lng + lngOffset);
    LatLng southWest = new LatLng(lat - latOffset, lng - lngOffset);
    List<LatLng> corners = new ArrayList<>();
    corners.add(northWest);
    corners.add(northEast);
    corners.add(southEast);
    corners.add(southWest);
    drawPolygon(corners);
    addCenterMarker(center);
    int height = (int)this.latRadius;
    if (textOnly)
    {
      this.radiusMessageTv.setText(lengthLabel + width + unitCode + ",\n" + widthLabel + height + unitCode);
      return;
    }
    showRadiusInfo(center, width, height);
  }
  
  /**
   * Height-only edit, the mirror of updateSquareFence: latRadius takes the new height and
   * lngRadius keeps the width.
   */
  public void updateSquareHeight(LatLng center, int height, boolean textOnly)
  {
    this.latRadius = height;
    double lat = center.a;
    double lng = center.b;
    double latOffset = this.latRadius / 2.0D / 111000.0D;
    double lngOffset = this.lngRadius / 2.0D / (111.0D * Math.cos(NavigationHelper.toRadians(lat)) * 1000.0D);
    LatLng northWest = new LatLng(lat + latOffset, lng - lngOffset);
    LatLng northEast = new LatLng(lat + latOffset, lng + lngOffset);
    LatLng southEast = new LatLng(lat - latOffset, lng + lngOffset);
    LatLng southWest = new LatLng(lat - latOffset, lng - lngOffset);
    List<LatLng> corners = new ArrayList<>();
    corners.add(northWest);
    corners.add(northEast);
    corners.add(southEast);
    corners.add(southWest);
    drawPolygon(corners);
    addCenterMarker(center);
    // The width comes from the stored lngRadius, truncated to int for the label.
    int width = (int)this.lngRadius;
    if (textOnly)
    {
      this.radiusMessageTv.setText(lengthLabel + width + unitCode + ",\n" + widthLabel + height + unitCode);
      return;
    }
    showRadiusInfo(center, width, height);
  }
}
