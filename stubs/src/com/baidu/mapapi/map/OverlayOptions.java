// Stand-in for the Baidu map SDK's OverlayOptions: the description of something to draw, which
// BaiduMap.addOverlay turns into an Overlay (a Marker for MarkerOptions).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	Overlay createOverlay() {
		return new Overlay(this);
	}
}
