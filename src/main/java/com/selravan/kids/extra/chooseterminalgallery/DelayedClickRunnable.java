package com.selravan.kids.extra.chooseterminalgallery;

class DelayedClickRunnable implements Runnable {
	final GalleryTouchListener owner;

	DelayedClickRunnable(GalleryTouchListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// notify only if the touch changed the selected item
		if (owner.gallery.gallery
				.getSelectedItemPosition() != owner.pressedPosition) {
			// The handler is called only if the selection changed.
			owner.gallery.animationHandler.onFinished();
		}
	}
}
