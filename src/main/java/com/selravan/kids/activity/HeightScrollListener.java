/*
 * Scroll listener for the height ruler: each change of vertical offset is turned into a height by
 * the activity, stored in its user info and shown in the number view.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.view.MyScrollView;
import com.selravan.kids.extra.view.OnScrollChangedListener;

class HeightScrollListener implements OnScrollChangedListener {
	final HeightScrollRunnable owner;
	HeightScrollListener(HeightScrollRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onScrollChanged(final MyScrollView scrollView, final int x,
			final int y2, final int oldx, final int oldy2) {
		// Changes in horizontal offset alone are skipped, because the height depends only on y.
		if (y2 != oldy2) {
			owner.activity.userInfo.height = owner.activity.heightToScrollPosition(y2);
			owner.activity.numberValueView.setText(String.valueOf(owner.activity.userInfo.height));
		}
	}

}
