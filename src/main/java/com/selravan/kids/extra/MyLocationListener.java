/*
 * Receives Baidu location fixes and records the city and coordinates in AppState and on the owner.
 * It then pushes the position and heading to the owner's Baidu map as its my-location data.
 */
package com.selravan.kids.extra;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

/**
 * 定位监听器
 */
class MyLocationListener implements BDLocationListener {

	final MapTrackPresenter owner;

	MyLocationListener(MapTrackPresenter owner) {
		this.owner = owner;
	}

	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		AppState.city = bdLocation.getCity();
		// The same LatLng object is shared by owner.myLatLng and AppState.currentLatLng.
		owner.myLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
		AppState.currentLatLng = owner.myLatLng;
		MyLocationData data = new MyLocationData.Builder()
				.latitude(bdLocation.getLatitude())
				.longitude(bdLocation.getLongitude())
				.direction(bdLocation.getDirection()).build();
		owner.baiduMap.setMyLocationData(data);
	}
}
