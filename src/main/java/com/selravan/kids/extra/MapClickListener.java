/*
 * Hides the presenter's info window on any tap on the map, and returns false for POI taps so they
 * stay unhandled here.
 */
package com.selravan.kids.extra;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class MapClickListener implements BaiduMap.OnMapClickListener {
	final MapTrackPresenter presenter;
	
	MapClickListener(MapTrackPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onMapClick(LatLng point) {
		presenter.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		
		return false;
	}

}
