// Stand-in for Google Play services maps' obfuscated OnMapReadyCallback (maps.q): a(map) once the
// map can be used.
package com.google.android.gms.maps;

public interface q {
	void a(c map);
}
