// Stand-in for Google Play services maps' obfuscated OnCameraChangeListener (maps.g).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public interface g {
	void a(CameraPosition position);
}
