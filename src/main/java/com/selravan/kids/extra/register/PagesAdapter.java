/*
 * Feeds a list of PedometerPage objects to a ViewPager, attaching each page's view when it is
 * instantiated and removing it when it is destroyed.
 */
package com.selravan.kids.extra.register;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.selravan.kids.extra.pedometer.PedometerPage;

import java.util.List;

public class PagesAdapter extends PagerAdapter {
	private List<PedometerPage> pages;

	public PagesAdapter(List<PedometerPage> pages) {
		this.pages = pages;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(pages.get(position).getView());
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = pages.get(position).getView();
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object arg1) {
		// The identity check matches only because instantiateItem returns the view itself as the
		// page key.
		return view == arg1;
	}
}
