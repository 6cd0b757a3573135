// Stand-in for Google Play services' Api: names one service an API client connects to.
package com.google.android.gms.common.api;

public final class Api {
	final String name;

	public Api(String name) {
		this.name = name;
	}
}
