// Stand-in for the Baidu map SDK's MapPoi: a named place printed on the base map, handed to
// BaiduMap.OnMapClickListener.onMapPoiClick (the app only takes it as a parameter).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapPoi {
	final String name;
	final LatLng position;

	public MapPoi(String name, LatLng position) {
		this.name = name;
		this.position = position;
	}
}
