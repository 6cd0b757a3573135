// Stand-in for Google Play services' obfuscated ConnectionCallbacks (common.api.r):
// c(Bundle) when connected, a(int) when the connection is suspended.
package com.google.android.gms.common.api;

import android.os.Bundle;

public interface r {
	void c(Bundle connectionHint);

	void a(int cause);
}
