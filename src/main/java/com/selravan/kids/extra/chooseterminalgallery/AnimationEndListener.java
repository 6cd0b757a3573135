/*
 * Ends the zoom started by ChooseTerminalGallery.animateLaunch, using the view and intent that
 * method stored on the gallery, then hands off to a ResetRunnable that re-enables launches.
 */
package com.selravan.kids.extra.chooseterminalgallery;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;

class AnimationEndListener implements Animator.AnimatorListener {
	final ChooseTerminalGallery gallery;

	AnimationEndListener(ChooseTerminalGallery gallery) {
		this.gallery = gallery;
	}

	/**
	 * Starts the pending activity, resets the animated view and re-enables
	 * launching after a delay.
	 */
	@Override
	public void onAnimationEnd(Animator animation) {
		if (gallery.animatedView != null) {
			if (gallery.pendingIntent != null) {
				gallery.getContext().startActivity(gallery.pendingIntent);
			}
			ViewHelper.setScaleX(gallery.animatedView, 1f);
			ViewHelper.setScaleY(gallery.animatedView, 1f);
			ViewHelper.setAlpha(gallery.animatedView, 0f);

		}
		if (animation != null) {
			animation.removeAllListeners();
		}
		// Launches stay blocked for one more second after the animation ends, because only
		// ResetRunnable sets MenuItem.enabled back to true.
		gallery.postDelayed(new ResetRunnable(this), 1000);
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}
}
