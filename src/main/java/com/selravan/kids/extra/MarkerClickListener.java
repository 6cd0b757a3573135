/*
 * Toggles the owner's info window on Baidu map marker clicks, branching on the Parcelable stored
 * under "extra" in the marker's extra info.
 */
package com.selravan.kids.extra;

import android.os.Parcelable;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.selravan.kids.extra.net.LocationResult;
import com.selravan.kids.extra.net.LocusResult;

/**
 * Baidu map marker click handler
 */
class MarkerClickListener implements BaiduMap.OnMarkerClickListener {

	final MapTrackPresenter owner;

	MarkerClickListener(MapTrackPresenter owner) {
		this.owner = owner;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Clicking the marker whose window is already open closes the window instead of reopening
		// it.
		if (owner.infoWindow.pointView.getVisibility() == View.VISIBLE && owner.selectedMarker == marker) {
			owner.hideInfoWindow();
			return false;
		}

		owner.selectedMarker = marker;

		Parcelable extra = marker.getExtraInfo().getParcelable("extra");
		if (extra instanceof LocusResult) {
			LocusResult r = (LocusResult) extra;
			// End points of the track (no next, no pre, or flagged first) pass true to
			// showLocusInfo; inner points pass false.
			if (r.next == null || r.pre == null || r.isFirst) {
				owner.showLocusInfo(r, true);
			} else {
				owner.showLocusInfo(r, false);
			}

		} else if (extra instanceof LocationResult) {
			LocationResult r = (LocationResult) extra;
			if (owner.infoWindow.pointView.getVisibility() == View.VISIBLE) {
				// A different marker carrying an equal LocationResult also closes the open window
				// and clears currentInfo.
				if (r.equals(owner.currentInfo)) {
					owner.hideInfoWindow();
					owner.currentInfo = null;
				} else {
					owner.showLocationInfo(r);
				}
			} else {
				owner.showLocationInfo(r);
			}
		}
		return false;
	}
}
