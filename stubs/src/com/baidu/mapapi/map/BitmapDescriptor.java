// Stand-in for the Baidu map SDK's BitmapDescriptor: a marker image, kept as the drawable
// resource id it was made from (nothing is decoded).
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	/** Plain accessor (not in the SDK): the drawable resource id. */
	public int getResourceId() {
		return resourceId;
	}
}
