/*
 * Groups info-window views for a MapTrackPresenter; listeners read the point view's LatLng tag and
 * the string tags on the battery and icon views.
 */
package com.selravan.kids.extra;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

	final MapTrackPresenter owner;

	ViewHolder(MapTrackPresenter owner) {
		this.owner = owner;
	}

	public TextView titleText;
	public TextView addressText;
	public TextView timeText;
	public TextView batteryText;
	public ImageView iconView;
	public ImageView statusIcon;
	public View startView;
	public View endView;
	public View pointView;
	public View moreView;
}
