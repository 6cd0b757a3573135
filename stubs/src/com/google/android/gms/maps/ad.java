// Stand-in for Google Play services maps' obfuscated UiSettings (maps.ad): six on/off switches for
// the map's own controls and gestures, which the code turns off.
package com.google.android.gms.maps;

public final class ad {
	boolean[] enabled = {true, true, true, true, true, true};

	ad() {
	}

	public void a(boolean on) {
		enabled[0] = on;
	}

	public void b(boolean on) {
		enabled[1] = on;
	}

	public void c(boolean on) {
		enabled[2] = on;
	}

	public void d(boolean on) {
		enabled[3] = on;
	}

	public void e(boolean on) {
		enabled[4] = on;
	}

	public void f(boolean on) {
		enabled[5] = on;
	}
}
