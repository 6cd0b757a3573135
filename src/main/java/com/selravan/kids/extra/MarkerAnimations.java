/*
 * Builds the show and hide animations for the info window and its two side parts, plus a rotation
 * helper and a menu reset. Showing pairs scaleRotateIn on the window with slideIn on the side
 * parts, which start 500 ms later. Hiding runs slideOut at once and delays the window's shrink by
 * 400 ms, so the parts leave first.
 */
package com.selravan.kids.extra;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.selravan.kids.extra.chooseterminalgallery.ChooseTerminalGallery;
import com.selravan.kids.resideMenu.MenuItem;
import com.nineoldandroids.animation.ObjectAnimator;

public class MarkerAnimations {
	/**
	 * Grows the view from nothing about its centre over 400 ms while it fades in over 1000 ms. The
	 * shared overshoot interpolator makes the scale bounce past full size, and fill-after keeps
	 * the final state. The rotation lasts 0 ms, so it just sets the angle about the bottom centre.
	 */
	public static void scaleRotateIn(View view, float fromDegrees,
			float toDegrees) {
		ScaleAnimation s = new ScaleAnimation(0, 1, 0, 1,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		s.setDuration(400);
		RotateAnimation r = new RotateAnimation(fromDegrees, toDegrees,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				1.0f);
		r.setDuration(0);
		AlphaAnimation a = new AlphaAnimation(0, 1);
		a.setDuration(1000);

		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setInterpolator(new OvershootInterpolator());
		animationSet.setFillAfter(true);
		animationSet.addAnimation(s);
		animationSet.addAnimation(a);
		animationSet.addAnimation(r);
		view.startAnimation(animationSet);
	}
	
	/**
	 * Changes the view's rotation property over duration ms rather than applying a view animation,
	 * so the angle stays on the view afterwards.
	 */
	public static void rotateAnimate(View view, float fromDegrees, float toDegrees, long duration) {
		ObjectAnimator.ofFloat(view, "rotation", new float[]{fromDegrees, toDegrees}).setDuration(duration).start();
	}

	/**
	 * After a 500 ms delay, the part grows and slides in over 400 ms from one of its heights
	 * above. It comes from one width to the left when right is true, and from the right otherwise.
	 */
	public static void slideIn(View view, boolean right) {
		ScaleAnimation s = new ScaleAnimation(0, 1, 0, 1,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		s.setDuration(400);

		TranslateAnimation t;
		if (right) {
			t = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
		} else {
			t = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
		}
		t.setDuration(400);

		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setInterpolator(new OvershootInterpolator());
		animationSet.setFillAfter(true);
		animationSet.setStartOffset(500l);
		animationSet.addAnimation(s);
		animationSet.addAnimation(t);
		view.startAnimation(animationSet);
	}

	/**
	 * Calls animateIn(0) on the playback, traffic, map mode and info window items, in that order.
	 */
	public static void resetControls(MenuItem menuInfoWindow,
			MenuItem menuMapMode, MenuItem menuTraffic, MenuItem menuPlayback,
			ChooseTerminalGallery terminalsGallery) {
		menuPlayback.animateIn(0);
		menuTraffic.animateIn(0);
		menuMapMode.animateIn(0);
		menuInfoWindow.animateIn(0);
	}

	/**
	 * Waits 400 ms, then shrinks the view to its centre in 300 ms on an accelerating curve, with a
	 * HideOnAnimationEnd listener attached for the end.
	 */
	public static void scaleRotateOut(View view, float fromDegrees,
			float toDegrees) {
		ScaleAnimation s = new ScaleAnimation(1, 0, 1, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		s.setDuration(300);
		RotateAnimation r = new RotateAnimation(fromDegrees, toDegrees,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				1.0f);
		r.setDuration(0);

		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setInterpolator(new AccelerateInterpolator());
		animationSet.setFillAfter(true);
		animationSet.setStartOffset(400l);
		animationSet.addAnimation(s);
		animationSet.addAnimation(r);
		animationSet.setAnimationListener(new HideOnAnimationEnd(view));
		view.startAnimation(animationSet);
	}

	/**
	 * Moves the part up by its height and sideways by its width over 300 ms, starting at once;
	 * fill-after keeps it there.
	 */
	public static void slideOut(View view, boolean right) {
		TranslateAnimation t;
		if (right) {
			t = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f);
		} else {
			t = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f);
		}

		t.setDuration(300);
		t.setInterpolator(new AccelerateInterpolator());
		t.setFillAfter(true);
		view.startAnimation(t);
	}

}
