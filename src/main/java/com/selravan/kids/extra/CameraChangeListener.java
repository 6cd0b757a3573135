/*
 * Keeps the map's details popup attached to its point while the camera moves: on each camera
 * change, if the details layout is showing, it is moved to the LatLng stored as that layout's tag.
 */
package com.selravan.kids.extra;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

class CameraChangeListener implements GoogleMap.OnCameraChangeListener {

	final GoogleMapManager mapManager;

	CameraChangeListener(GoogleMapManager manager) {
		this.mapManager = manager;
	}

	@Override
	public void onCameraChange(CameraPosition position) {
		if (mapManager.infoWindow.detailsLayout.getVisibility() == View.VISIBLE) {
			LatLng latlng = (LatLng) mapManager.infoWindow.detailsLayout.getTag();
			mapManager.moveInfoWindow(latlng, false, true);
		}
	}

}
