// Stand-in for Google Play services' obfuscated OnConnectionFailedListener (common.api.s).
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public interface s {
	void a(ConnectionResult result);
}
