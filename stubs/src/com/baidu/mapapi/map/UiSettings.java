// Stand-in for the Baidu map SDK's UiSettings: gesture and compass switches of a BaiduMap. The
// stand-in map has no gestures or compass, so the switches are only kept.
package com.baidu.mapapi.map;

public final class UiSettings {
	boolean rotateGesturesEnabled = true;
	boolean compassEnabled = true;
	boolean overlookingGesturesEnabled = true;

	UiSettings() {
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGesturesEnabled = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}

	public void setOverlookingGesturesEnabled(boolean enabled) {
		overlookingGesturesEnabled = enabled;
	}
}
