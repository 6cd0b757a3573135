// Stand-in for Google Play services maps' obfuscated BitmapDescriptor type (model.a): the icon
// picked for a marker, kept as the drawable resource id it was made from.
package com.google.android.gms.maps.model;

public class a {
	final int resourceId;

	a(int resourceId) {
		this.resourceId = resourceId;
	}
}
