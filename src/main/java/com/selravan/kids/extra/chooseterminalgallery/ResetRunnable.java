/*
 * Run by AnimationEndListener one second after a launch animation; it clears the lock so
 * animateLaunch accepts a new launch.
 */
package com.selravan.kids.extra.chooseterminalgallery;

import com.selravan.kids.resideMenu.MenuItem;

class ResetRunnable implements Runnable {
	final AnimationEndListener owner;

	ResetRunnable(AnimationEndListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// allow the next launch animation
		MenuItem.enabled = true;
	}
}
