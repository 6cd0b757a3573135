/*
 * Implemented by MapFragment's host activity, which receives the fragment's root view once the map
 * is ready.
 */
package com.selravan.kids.fragment;

import android.view.View;

public interface MapLoadedListener {

	public void onMapLoaded(View view);
}
