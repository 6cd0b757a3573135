/*
 * Ignores the LatLng and hides the owner's info window each time its a method is called.
 */
package com.selravan.kids.extra;

import com.google.android.gms.maps.model.LatLng;

class GoogleMapClickListener implements com.google.android.gms.maps.h {

	final GoogleMapManager owner;

	GoogleMapClickListener(GoogleMapManager owner) {
		this.owner = owner;
	}

	@Override
	public void a(LatLng latLng) {
		owner.hideInfoWindow();
	}
}
