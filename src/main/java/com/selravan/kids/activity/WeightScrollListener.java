/*
 * Scroll listener for the weight ruler: each change of horizontal offset is mapped to a weight by
 * the activity, stored in its user info and shown in the number view.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.view.MyHorizontalScrollView;
import com.selravan.kids.extra.view.OnHorizontalScrollListener;

class WeightScrollListener implements OnHorizontalScrollListener {
	final WeightScrollRunnable owner;
	WeightScrollListener(WeightScrollRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onScrollChanged(final MyHorizontalScrollView scrollView,
			final int x2, final int y, final int oldx, final int oldy) {
		// Changes in vertical offset alone are skipped, because the weight depends only on x.
		if (x2 != oldx) {
			owner.activity.userInfo.weight = owner.activity.positionToWeight(x2);
			owner.activity.numberValueView.setText(String.valueOf(owner.activity.userInfo.weight));
		}
	}
}
