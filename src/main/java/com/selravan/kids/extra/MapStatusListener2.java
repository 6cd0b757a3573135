/*
 * Keeps the info window pinned to its point while the map moves. On each status change with the
 * point view visible, it reads the LatLng stored in that view's tag and repositions the window.
 */
package com.selravan.kids.extra;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;

class MapStatusListener2 implements BaiduMap.OnMapStatusChangeListener {

	final MapTrackPresenter owner;

	MapStatusListener2(MapTrackPresenter owner) {
		this.owner = owner;
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
		if (owner.infoWindow.pointView.getVisibility() == View.VISIBLE) {
			LatLng latlng = (LatLng) owner.infoWindow.pointView.getTag();
			owner.updateInfoWindowPosition(latlng, false, true);
		}
	}
}
