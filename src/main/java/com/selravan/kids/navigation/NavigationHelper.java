/*
 * Chooses and launches an external map app for walking directions from the user's position to the
 * watch's position. showNavigationChooser opens a NaviDialog whose NavigationChoiceListener calls
 * back into isAppInstalled and one of the two start methods. Baidu receives the LatLng values as
 * they are, while Amap receives them after transformCoordinate. The only shared state read comes
 * from AppState: the city goes into the Baidu URI and the current address into the dialog. Static
 * helpers for list height and connectivity are kept alongside.
 */
package com.selravan.kids.navigation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.dialog.NaviDialog;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于处理导航选择任务, 根据坐标以及用户选择, 自动选择或让用户选择导航程序.
 * <p/>
 * {Coordinate}表示地理坐标
 * {NavigationChoiceListener}实现了NaviDialog的回调接口, 用于处理用户选择
 */
public class NavigationHelper {

    /**
     * Converts degrees to radians, e.g. 180 gives π and 90 gives π/2.
     */
    public static double toRadians(double degree) {
        return Math.PI * degree / 180;
    }

    /**
     * Applies the widely used BD-09 to GCJ-02 conversion: shift the point by fixed offsets, take
     * its polar radius and angle, adjust both by small sine/cosine terms, then project back.
     * Returns a new Coordinate on each call, and inputs are not range-checked.
     */
    private Coordinate transformCoordinate(double lat, double lng) {
        Coordinate result = new Coordinate(this);
        // Equals 3000 degrees in radians, about 52.36, and scales the arguments of the correction
        // terms.
        double x_pi = Math.PI * 3000.0 / 180.0;

        double x = lng - 0.0065;
        double y = lat - 0.006;

        // z is the radius after the offset, reduced by at most 0.00002 depending on latitude;
        // theta is the angle, reduced by at most 0.000003 depending on longitude.
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);

        // Back to Cartesian form, with x becoming longitude and y becoming latitude.
        result.longitude = z * Math.cos(theta);
        result.latitude = z * Math.sin(theta);

        return result;
    }

    /**
     * Sizes a ListView so it shows every row without scrolling. For example, three 40px rows with
     * a 2px divider give 3*40 + 2*2 = 124. Nothing changes when no adapter is set.
     */
    public static void setListViewHeightToContent(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            // Each row is built afresh without a recycled view, so the cost grows with the item
            // count.
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count - 1 of them.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * True when the active network is connected or connecting, and false when there is no active
     * network.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null) {
            return ni.isConnectedOrConnecting();
        }
        return false;
    }

    /**
     * 检查应用程序是否安装
     *
     * @param context     Activity
     * @param packageName 应用程序包名
     * @return true if 已安装
     */
    boolean isAppInstalled(Context context, String packageName) {
        // Scans the full installed-package list on every call and matches names exactly; a null
        // list counts as nothing installed.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String installingPkgName = packageInfos.get(i).packageName;
                packageNames.add(installingPkgName);
            }
        }
        return packageNames.contains(packageName);
    }

    /**
     * 启动百度地图导航
     */
    final void startBaiduNavigation(Context context, LatLng watchLatLng, LatLng myLatLng) {
        // Both points are required; if one is missing, a toast is shown and nothing is launched.
        if (watchLatLng == null || myLatLng == null) {
            ToastUtil.showShort(context, "没有获取到地理位置坐标");
            return;
        }
        Log.i("navtester", "WatchLat:" + watchLatLng.toString());
        Intent intent = null;
        try {
            // Builds a bdapp intent URI for walking directions from myLatLng to watchLatLng. It
            // passes the coordinates unconverted, uses the AppState city as the region, and binds
            // the intent to the Baidu package.
            intent = Intent.getIntent("intent://map/direction?" +
                    "origin=latlng:" + myLatLng.latitude + "," + myLatLng.longitude + "|name:我的位置&" +
                    "destination=latlng:" + watchLatLng.latitude + "," + watchLatLng.longitude + "|name:终点&" +
                    "mode=walking&" +
                    "region=" + AppState.city + "&" +
                    "src=安全手表#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        context.startActivity(intent);
    }

    /**
     * 启动高德地图导航
     */
    final void startAmapNavigation(Context context, LatLng watchLatLng, LatLng myLatLng) {
        // Same guard as the Baidu launch.
        if (watchLatLng == null || myLatLng == null) {
            ToastUtil.showShort(context, "没有获取到地理位置坐标");
            return;
        }
        // Amap takes converted coordinates, so both points pass through transformCoordinate first.
        Coordinate des = transformCoordinate(watchLatLng.latitude, watchLatLng.longitude);
        Coordinate src = transformCoordinate(myLatLng.latitude, myLatLng.longitude);

        // The route URI carries source and destination latitude/longitude and the display names
        // shown in Amap.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://route?" +
                "sourceApplication=" + "安全手表" +
                "&slat=" + src.latitude +
                "&slon=" + src.longitude +
                "&sname=" + "当前位置" +
                "&dlat=" + des.latitude +
                "&dlon=" + des.longitude +
                "&dname=" + "终点位置" +
                "&dev=" + "0" +
                "&m=2" +
                "&t=0"));

        // Binding the intent to the Amap package stops any other app from handling the androidamap
        // scheme.
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
    }

    /**
     * Shows the chooser dialog, titled with AppState's current address or a default label when
     * there is none. The choice is handled by a NavigationChoiceListener holding the two points
     * given here; null points are only caught once a launch is attempted.
     */
    public void showNavigationChooser(final Context context, LatLng watchLatLng, LatLng myLatLng) {
        NaviDialog dialog = null;
        NavigationChoiceListener navListener = new NavigationChoiceListener(this, context, watchLatLng, myLatLng);
        String currentAddress = null;
        if (AppState.currentAddress != null) {
            currentAddress = AppState.currentAddress;
        }
        currentAddress = currentAddress == null ? "宝贝" : currentAddress;
        dialog = new NaviDialog(context, navListener, "使用以下方式导航到", currentAddress);

        dialog.show();
    }

}
