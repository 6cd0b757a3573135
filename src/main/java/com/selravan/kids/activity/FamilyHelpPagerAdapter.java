/*
 * Serves the help screen's prebuilt image views as pager pages. Each view is added to the
 * container when its page is created and removed when the page is destroyed, and the view itself
 * serves as the page key.
 */
package com.selravan.kids.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class FamilyHelpPagerAdapter extends PagerAdapter {
    final FamilySettingHelpActivity activity;

    FamilyHelpPagerAdapter(FamilySettingHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(activity.imageViews.get(position));
    }

    @Override
    public int getCount() {
        return activity.imageViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(activity.imageViews.get(position));
        return activity.imageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // An identity check is enough because instantiateItem returns the very view it added.
        return arg0 == (arg1);
    }
}
