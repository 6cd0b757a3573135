/*
 * Moves the weight ruler to a 35dp horizontal offset rounded to pixels (dpScale 3.0 gives 105) and
 * then starts listening for weight scrolls.
 */
package com.selravan.kids.activity;

class WeightScrollRunnable implements Runnable {
	final SetWeightAndHeightActivity activity;
	WeightScrollRunnable(SetWeightAndHeightActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.weightScroll.scrollTo((int) (activity.dpScale * 35.0f
				+ 0.5f), 0);
		activity.weightScroll
				.setScrollChangedListener(new WeightScrollListener(this));
	}
}
