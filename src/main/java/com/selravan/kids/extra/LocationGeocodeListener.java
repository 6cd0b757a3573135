/*
 * Receives a reverse-geocode reply for one LocationResult and stores the address on it. The result
 * is shown through the owner only when it belongs to the currently selected terminal.
 */
package com.selravan.kids.extra;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.selravan.kids.extra.net.LocationResult;

class LocationGeocodeListener implements OnGetGeoCoderResultListener {

	final MapTrackPresenter owner;
	final LocationResult result;

	LocationGeocodeListener(MapTrackPresenter owner, LocationResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
		if (geoCodeResult != null && geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {

		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseResult) {
		// Nothing happens on a missing or failed reply, or when no terminals are loaded, so the
		// get(0) fallback below always has an entry.
		if (reverseResult == null || reverseResult.error != SearchResult.ERRORNO.NO_ERROR || AppState.terminalList == null || AppState.terminalList.isEmpty()) {
			return;
		}
		if (owner.infoWindow == null) {
			return;
		}
		result.address = reverseResult.getAddress();
		// With no explicit selection, the first terminal in the list counts as selected.
		if (AppState.selectedTerminal == null) {
			if (result.terminalid.equals(AppState.terminalList.get(0).terminalid)) {
				owner.showLocationInfo(result);
			}
		} else {
			if (result.terminalid.equals(AppState.selectedTerminal.terminalid)) {
				owner.showLocationInfo(result);
			}
		}
	}
}
