/*
 * Handles the reverse-geocode reply for one LocusResult by storing the address on it. If the owner
 * still shows the same position, it also writes the address into the given text view and reformats
 * the info window's time line.
 */
package com.selravan.kids.extra;

import android.widget.TextView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.selravan.kids.extra.net.LocusResult;

class ReverseGeocodeListener implements OnGetGeoCoderResultListener {

	final MapTrackPresenter owner;
	final LocusResult result;
	final int position;
	final TextView view;

	ReverseGeocodeListener(MapTrackPresenter owner, LocusResult result, int position, TextView view) {
		this.owner = owner;
		this.result = result;
		this.position = position;
		this.view = view;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
		if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseResult) {
		// A missing or failed reply leaves the result's address unchanged.
		if (reverseResult == null || reverseResult.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
		// The address is stored even when the view has moved to another point, so this LocusResult
		// keeps it either way.
		result.address = reverseResult.getAddress();
		// only update the view if it still shows this point
		if (owner.unlocatedCount == position) {
			if (view != null) {
				try {
					view.setText(result.address);
					owner.setFormattedTime(owner.infoWindow.timeText, result.dateTime, result.address);
				} catch (Exception e) {
				}
			}
		}
	}
}
