package com.selravan.kids.extra;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;

/**
 * On every map move, queues message 3 after 300 ms when track nodes exist, and keeps a visible
 * info window pinned to the position in its tag.
 */
class MapStatusListener implements BaiduMap.OnMapStatusChangeListener {
	final TrackPlayer owner;

	MapStatusListener(TrackPlayer player) {
		owner = player;
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
		if (!owner.nodes.isEmpty())
			owner.playbackHandler.sendEmptyMessageDelayed(3, 300);
		if (owner.infoWindow.pointView.getVisibility() != View.VISIBLE)
			return;
		LatLng target = (LatLng) owner.infoWindow.pointView.getTag();
		owner.updateInfoWindowPosition(target, false, true);
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
	}

}
