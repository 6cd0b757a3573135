/*
 * Moves the height ruler to a 60dp offset rounded to pixels (dpScale 2.0 gives 120) and then
 * starts listening for height scrolls.
 */
package com.selravan.kids.activity;

class HeightScrollRunnable implements Runnable {
	final SetWeightAndHeightActivity activity;
	HeightScrollRunnable(SetWeightAndHeightActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.heightScroll.scrollTo(
				0,
				(int) (activity.dpScale * 60.0f
						+ 0.5f));
		activity.heightScroll
				.setScrollChangedListener(new HeightScrollListener(this));
	}
}
