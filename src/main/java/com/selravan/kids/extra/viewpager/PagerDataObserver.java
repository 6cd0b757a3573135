/*
 * Forwards both change and invalidation of the adapter's data to the pager's dataSetChanged,
 * handling the two the same way.
 */
package com.selravan.kids.extra.viewpager;

import android.database.DataSetObserver;

class PagerDataObserver extends DataSetObserver {
	final MyViewPager pager;

	PagerDataObserver(MyViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void onChanged() {
		pager.dataSetChanged();
	}

	@Override
	public void onInvalidated() {
		pager.dataSetChanged();
	}
}
