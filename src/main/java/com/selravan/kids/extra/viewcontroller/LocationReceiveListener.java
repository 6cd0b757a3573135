/*
 * Handles a Baidu location fix for FencingEditController. It marks the phone location option as
 * selected instead of the honey option, shows the success message, and passes the fix's latitude,
 * longitude and address string to the controller's showLocation.
 */
package com.selravan.kids.extra.viewcontroller;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.selravan.kids.extra.ToastUtil;

class LocationReceiveListener implements BDLocationListener {
    final FencingEditController controller;

    LocationReceiveListener(FencingEditController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null fix is ignored, so the selection, the toast and the map all stay as they were.
        if (location != null) {
            controller.honeyLocationLayout.setSelected(false);
            controller.phoneLocationLayout.setSelected(true);
            ToastUtil.showShort(controller.activity, controller.locationSuccessMsg);
            controller.showLocation(location.getLatitude(), location.getLongitude(), location.getAddrStr());
        }
    }
}
