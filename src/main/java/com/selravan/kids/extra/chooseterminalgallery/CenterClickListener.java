/*
 * Turns a click on the highlight frame into an item click on the gallery's selected position;
 * parent and view are passed as null and id as 0, so only the position is usable.
 */
package com.selravan.kids.extra.chooseterminalgallery;

import android.view.View;
import android.widget.AdapterView;

class CenterClickListener implements View.OnClickListener {
	final ChooseTerminalGallery gallery;
	final AdapterView.OnItemClickListener listener;

	CenterClickListener(ChooseTerminalGallery gallery,
			AdapterView.OnItemClickListener listener) {
		this.gallery = gallery;
		this.listener = listener;
	}

	@Override
	public void onClick(View arg0) {
		listener.onItemClick(null, null,
				((ChooseTerminalGallery) gallery).gallery
						.getSelectedItemPosition(), 0);
	}
}
