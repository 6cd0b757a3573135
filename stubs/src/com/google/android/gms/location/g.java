// Stand-in for Google Play services location's obfuscated LocationListener (location.g).
package com.google.android.gms.location;

import android.location.Location;

public interface g {
	void a(Location location);
}
