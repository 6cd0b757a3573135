// Stand-in for Google Play services location's obfuscated LocationServices (location.j):
// a is the API a client adds, b the fused location provider.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class j {
	public static final Api a = new Api("LocationServices.API");
	public static final FusedLocationProviderApi b = new FusedLocationProviderApi();

	private j() {
	}
}
