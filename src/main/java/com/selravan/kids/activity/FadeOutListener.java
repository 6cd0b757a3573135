/*
 * Animator listener that hides the given view once its animation ends; it ignores start, repeat
 * and cancel events.
 */
package com.selravan.kids.activity;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class FadeOutListener implements AnimatorListener {
	final SetWeightAndHeightActivity activity;
	final View view;
	FadeOutListener(SetWeightAndHeightActivity activity,View view) {
		this.activity = activity;
		this.view = view;
	}
	@Override
	public void onAnimationCancel(Animator animation) {}

	@Override
	public void onAnimationEnd(Animator animation) {
		// INVISIBLE keeps the view's layout space, so the views around it do not shift.
		view.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {}

	@Override
	public void onAnimationStart(Animator animation) {}
}
