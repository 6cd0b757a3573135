// Stand-in for the Baidu map SDK's Overlay: one thing drawn on a BaiduMap, kept in the map's
// overlay list until BaiduMap.clear.
package com.baidu.mapapi.map;

public class Overlay {
	final OverlayOptions options;

	Overlay(OverlayOptions options) {
		this.options = options;
	}

	/** Plain accessor (not in the SDK): the options this overlay was made from. */
	public OverlayOptions getOptions() {
		return options;
	}
}
