/*
 * Saves the map type chosen in a radio group for the current user, then applies it to the map
 * controller when one exists.
 */
package com.selravan.kids.activity;

import android.widget.RadioGroup;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.db.SettingsStore;
import com.selravan.kids.ibk.R;

class MapTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
    final MyMainActivity activity;

    MapTypeCheckListener(MyMainActivity a) {
        this.activity = a;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than the 3D and satellite buttons falls back to 2D.
        String type = "2D";
        switch (checkedId) {
            case R.id.uisettings_3d_btn:
                type = "3D";
                break;
            case R.id.uisettings_satellite_btn:
                type = "SATELLITE";
                break;
        }
        // The type is saved before the null check, so it is stored even when there is no map
        // controller yet.
        SettingsStore.saveMapType(activity.getApplicationContext(), AppState.currentUserId, type);
        if (activity.mapController != null) {
            activity.mapController.setMapMode(type);
        }
    }
}
