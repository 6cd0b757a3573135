/*
 * Adapts a fixed list of prebuilt PagerItem views. Each page's key object is its own view, so
 * adding and removing pages reuse the same views instead of creating new ones.
 */
package com.selravan.kids.extra.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MyAdapter extends PagerAdapter {
	private List<PagerItem> items;

	public MyAdapter(List<PagerItem> items) {
		this.items = items;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(items.get(position).getView());
	}

	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = items.get(position).getView();
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The identity check matches because instantiateItem returns the view itself as the key.
		return view==object;
	}

}
