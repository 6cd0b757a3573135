/*
 * Animation listener that hides its view when the animation finishes, ignoring start and repeat
 * events.
 */
package com.selravan.kids.extra;

import android.view.View;
import android.view.animation.Animation;

final class HideOnAnimationEnd implements Animation.AnimationListener {
    final View view;

    HideOnAnimationEnd(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The animation is detached before hiding; INVISIBLE still reserves the view's layout
        // space, unlike GONE.
        view.clearAnimation();
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
