/*
 * Holds the views of one marker info window plus the owning map manager. The click listeners read
 * their toast text from the tags of batteryView and currentPointView.
 */
package com.selravan.kids.extra;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class MarkerInfoHolder
{
    public TextView addressView;
    public ImageView statusIcon;
    public View detailsLayout;
    public TextView speedView;
    public ImageView currentPointView;
    public TextView timeView;
    public View divider;
    public View expandLayout;
    public TextView batteryView;
    final GoogleMapManager mapManager;

    MarkerInfoHolder(final GoogleMapManager manager) {
        this.mapManager = manager;
    }
}
