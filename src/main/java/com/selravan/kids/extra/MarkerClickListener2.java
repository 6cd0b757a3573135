/*
 * Handles marker taps by toggling the details popup. A second tap on the selected marker while
 * details show clears the map. Otherwise the marker becomes selected and its stored result is
 * looked up in markerResults and shown as locus or location info; a marker with no stored result
 * is selected but nothing is shown.
 */
package com.selravan.kids.extra;

import android.os.Parcelable;
import android.view.View;

import com.selravan.kids.extra.net.LocationResult;
import com.selravan.kids.extra.net.LocusResult;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class MarkerClickListener2 implements GoogleMap.OnMarkerClickListener {
	
	final GoogleMapManager mapManager;
	
	MarkerClickListener2(GoogleMapManager manager){
		this.mapManager = manager;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		if (mapManager.infoWindow.detailsLayout.getVisibility() == View.VISIBLE && mapManager.selectedMarker == marker) {
			mapManager.clearMap();
		} else {
			mapManager.selectedMarker = marker;
			Parcelable obj = mapManager.markerResults.get(marker);
			if (obj != null) {
				if (obj instanceof LocusResult) {
					LocusResult locusResult = (LocusResult) obj;
					// The flag is true when the point lacks a next or a previous neighbour, or is
					// marked first.
					mapManager.showLocusInfo(locusResult, (locusResult.next == null || locusResult.pre == null || locusResult.isFirst));
				} else if (obj instanceof LocationResult) {
					LocationResult locationResult = (LocationResult) obj;
					if (mapManager.infoWindow.detailsLayout.getVisibility() == View.VISIBLE && locationResult.equals(mapManager.currentLocation)) {
						mapManager.clearMap();
					} else {
						mapManager.showLocation(locationResult);
					}
				}
			}
		}
		// Returning true consumes the tap, so the map skips its default marker handling.
		return true;
	}

}
