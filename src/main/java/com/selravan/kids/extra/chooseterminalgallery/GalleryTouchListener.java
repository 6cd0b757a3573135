/*
 * Records the selected position when a touch starts and, 100 ms after it ends or is cancelled,
 * lets DelayedClickRunnable tell the AnimationHandler if the selection moved.
 */
package com.selravan.kids.extra.chooseterminalgallery;

import android.view.MotionEvent;
import android.view.View;

class GalleryTouchListener implements View.OnTouchListener {
	int pressedPosition;
	final ChooseTerminalGallery gallery;

	GalleryTouchListener(ChooseTerminalGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (gallery.animationHandler != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				pressedPosition = ((ChooseTerminalGallery) gallery).gallery
						.getSelectedItemPosition();
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				gallery.postDelayed(new DelayedClickRunnable(this), 100);
				break;
			default:
				break;
			}
		}
		// Returns false so the gallery still receives and handles the touch itself.
		return false;
	}
}
