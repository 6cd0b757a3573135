/*
 * Saves the map type picked in the dialog's radio group for the current user, then applies it to
 * FencingEditController's baiduMap through MapUtils.setBaiduMapMode.
 */
package com.selravan.kids.extra.viewcontroller;

import android.widget.RadioGroup;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.MapUtils;
import com.selravan.kids.extra.db.SettingsStore;
import com.selravan.kids.ibk.R;

class GoogleMapTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
    final FencingEditController controller;

    GoogleMapTypeCheckListener(FencingEditController controller) {
        this.controller = controller;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than the satellite and 3D buttons, including the 2D button itself, falls
        // back to "2D".
        String mode = "2D";
        switch (checkedId) {
        case R.id.uisettings_satellite_btn:
            mode = "SATELLITE";
            break;
        case R.id.uisettings_3d_btn:
            mode = "3D";
            break;
        default:
            break;
        }
        // The mode is stored under AppState.currentUserId before it is applied to the map.
        SettingsStore.saveMapType(controller.activity, AppState.currentUserId, mode);
        MapUtils.setBaiduMapMode(mode, controller.baiduMap);
    }
}
