// Stand-in for Google Play services maps' MapView: a plain FrameLayout that owns one GoogleMap.
// The map is handed to the ready callbacks once the view is attached (View.post). The obfuscated
// lifecycle passes (a(Bundle), a(), b(), b(Bundle), c(), d()) have nothing to do here, as no
// tiles are loaded.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final GoogleMap map = new GoogleMap(this);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GoogleMap getMap() {
		return map;
	}

	public void getMapAsync(final OnMapReadyCallback callback) {
		post(new Runnable() {
			@Override
			public void run() {
				callback.onMapReady(map);
			}
		});
	}

	/** Obfuscated getMapAsync. */
	public void a(final q callback) {
		post(new Runnable() {
			@Override
			public void run() {
				callback.a(map);
			}
		});
	}

	public void a(Bundle savedState) {
	}

	public void a() {
	}

	public void b() {
	}

	public void b(Bundle outState) {
	}

	public void c() {
	}

	public void d() {
	}
}
