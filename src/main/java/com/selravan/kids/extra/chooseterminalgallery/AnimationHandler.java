package com.selravan.kids.extra.chooseterminalgallery;

public interface AnimationHandler {
	/**
	 * Called when a touch on the gallery changed the selected item
	 */
	void onFinished();
}
