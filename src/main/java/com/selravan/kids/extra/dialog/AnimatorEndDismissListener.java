/*
 * Dismisses the map-type dialog once the shrink animation started by MapTypeCloseListener reaches
 * its end. The start, cancel and repeat callbacks do nothing.
 */
package com.selravan.kids.extra.dialog;

import com.nineoldandroids.animation.Animator;

class AnimatorEndDismissListener implements Animator.AnimatorListener {
    final MapTypeCloseListener owner;

    AnimatorEndDismissListener(MapTypeCloseListener owner) {
        this.owner = owner;
    }

    public void onAnimationStart(Animator animator) {
    }

    public void onAnimationEnd(Animator animator) {
        this.owner.dialog.dismiss();
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationRepeat(Animator animator) {
    }
}
