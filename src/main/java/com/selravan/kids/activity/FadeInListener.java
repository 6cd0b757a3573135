/*
 * Animator listener that makes the given view visible once its animation ends; it ignores start,
 * repeat and cancel events.
 */
package com.selravan.kids.activity;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class FadeInListener implements AnimatorListener {
	final SetWeightAndHeightActivity activity;
	final View view;
	FadeInListener(SetWeightAndHeightActivity activity,View view) {
		this.activity = activity;
		this.view = view;
	}
	@Override
	public void onAnimationCancel(Animator animation) {}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Visibility changes only at the end, so the view keeps its old visibility while the
		// animation runs.
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {}

	@Override
	public void onAnimationStart(Animator animation) {}
}
