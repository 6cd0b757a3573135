/*
 * Ease-out cubic curve computed as 1 + (t - 1)^3, so t = 0.5 gives 0.875: a fast start and a slow
 * finish.
 */
package com.selravan.kids.extra.viewpager;

import android.view.animation.Interpolator;

final class EaseOutCubicInterpolator implements Interpolator {
	@Override
	public float getInterpolation(float t) {
		t -= 1;
		return (1 + t * t * t);
	}
}
