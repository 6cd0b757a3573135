/*
 * Forwards each gallery selection change to the TerminalSelectListener set on
 * ChooseTerminalGallery, if one is set; the gallery holds this listener only while the adapter has
 * more than one item.
 */
package com.selravan.kids.extra.chooseterminalgallery;

import android.view.View;
import android.widget.AdapterView;

class SelectionListener implements AdapterView.OnItemSelectedListener {
	final ChooseTerminalGallery gallery;

	SelectionListener(ChooseTerminalGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		if (gallery.terminalChangedListener != null) {
			gallery.terminalChangedListener.onTerminalSelected(position);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
