/*
 * Takes the package name picked in the navigation dialog and turns it into an action. It launches
 * Baidu or Amap navigation through NavigationHelper between the two stored points. When the needed
 * app is missing, it shows a toast and opens that app's store page instead. The context and both
 * points are fixed at construction, so each dialog gets its own listener.
 */
package com.selravan.kids.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.dialog.OnInputConfirmListener;

class NavigationChoiceListener implements OnInputConfirmListener {
    final Context context;
    final LatLng watchLatLng;
    final LatLng myLatLng;
    final NavigationHelper outer;

    NavigationChoiceListener(NavigationHelper outer, Context context, LatLng watchLatLng, LatLng myLatLng) {
        this.outer = outer;
        this.context = context;
        this.watchLatLng = watchLatLng;
        this.myLatLng = myLatLng;
    }

    /* 回调函数，接收用户选择的地图应用包名 */
    @Override
    public void onTextSubmitted(String result) {
        // Baidu is used only when it was picked and is installed.
        if ("com.baidu.BaiduMap".equals(result) && outer.isAppInstalled(context, "com.baidu.BaiduMap")) {
            outer.startBaiduNavigation(context, watchLatLng, myLatLng);
        } else if ("com.baidu.BaiduMap".equals(result) && !outer.isAppInstalled(context, "com.baidu.BaiduMap") && !outer.isAppInstalled(context, "com.autonavi.minimap")) {

            // Reached when Baidu was picked but neither Baidu nor Amap is installed, so the Baidu
            // store page is opened.
            ToastUtil.showShort(context, "安装地图后再次进行导航");
            Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } else if (("com.autonavi.minimap".equals(result) || "com.baidu.BaiduMap".equals(result)) && outer.isAppInstalled(context, "com.autonavi.minimap")) {
            // A Baidu pick falls back to Amap here when Baidu is absent but Amap is installed.
            outer.startAmapNavigation(context, watchLatLng, myLatLng);
        } else {
            // Covers an Amap pick when Amap is not installed, even if Baidu is, and any other or
            // null result; the Amap store page is opened.
            ToastUtil.showShort(context, "安装地图后再次进行导航");
            Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }
    }
}
