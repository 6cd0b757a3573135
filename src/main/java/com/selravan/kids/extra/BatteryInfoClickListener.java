/*
 * Shows a short toast made of a localized prefix and the battery text stored as the battery view's
 * tag, using the activity held by the map manager.
 */
package com.selravan.kids.extra;

import android.view.View;

import com.selravan.kids.ibk.R;

class BatteryInfoClickListener implements View.OnClickListener
{
    final GoogleMapManager mapManager;
    final MarkerInfoHolder holder;

    BatteryInfoClickListener(final GoogleMapManager manager, final MarkerInfoHolder markerInfoHolder) {
        this.mapManager = manager;
        this.holder = markerInfoHolder;
    }

    @Override
    public void onClick(final View view) {
        // The tag must be a String or this cast throws ClassCastException; a null tag is appended
        // as the text "null".
        final String charSequence = (String)this.holder.batteryView.getTag();
        ToastUtil.showShort(mapManager.activity, mapManager.activity.getString(R.string.bettery_last) + charSequence);
    }
}
