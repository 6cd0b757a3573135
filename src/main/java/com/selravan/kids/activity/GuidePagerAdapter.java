/*
 * Serves the guide screen's prebuilt views from pointViews as pager pages. Each view is added when
 * its page is created and removed when the page is destroyed, and the view itself is the page key.
 */
package com.selravan.kids.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class GuidePagerAdapter extends PagerAdapter {

    final GuideActivity activity;

    GuidePagerAdapter(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(activity.pointViews.get(position));
    }

    @Override
    public int getCount() {
        return activity.pointViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(activity.pointViews.get(position));
        return activity.pointViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // An identity match works because instantiateItem returns the view it added.
        return arg0 == (arg1);
    }
}
