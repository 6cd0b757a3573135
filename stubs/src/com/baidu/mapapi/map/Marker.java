// Stand-in for the Baidu map SDK's Marker: an icon at a position, with the extra Bundle the app
// attaches; icon, anchor and extra info can be changed after it is added.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
	private final LatLng position;
	private BitmapDescriptor icon;
	private float anchorX;
	private float anchorY;
	private Bundle extraInfo;

	Marker(MarkerOptions options) {
		super(options);
		this.position = options.position;
		this.icon = options.icon;
		this.anchorX = options.anchorX;
		this.anchorY = options.anchorY;
		this.extraInfo = options.extraInfo;
	}

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public void setAnchor(float anchorX, float anchorY) {
		this.anchorX = anchorX;
		this.anchorY = anchorY;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}
}
