/*
 * On click, toasts a localized prefix followed by the String tag of the current-point image view,
 * using the map manager's activity.
 */
package com.selravan.kids.extra;

import android.view.View;

import com.selravan.kids.ibk.R;

class CurrentPointClickListener implements View.OnClickListener
{
    final GoogleMapManager mapManager;
    final MarkerInfoHolder holder;

    CurrentPointClickListener(final GoogleMapManager manager, final MarkerInfoHolder markerInfoHolder) {
        this.mapManager = manager;
        this.holder = markerInfoHolder;
    }

    @Override
    public void onClick(final View view) {
        // A non-String tag throws ClassCastException here; a null tag shows as "null" after the
        // prefix.
        final String charSequence = (String)this.holder.currentPointView.getTag();
        ToastUtil.showShort(mapManager.activity, mapManager.activity.getString(R.string.current_point_is) + charSequence);
    }
}
