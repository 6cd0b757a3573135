// Stand-in for Google Play services maps' obfuscated OnMapClickListener (maps.h): a(point) on a tap.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public interface h {
	void a(LatLng point);
}
