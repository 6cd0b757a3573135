/*
 * Updates the guide screen as the selected page changes. Only the last page shows the finish
 * button, and it also shows the agreement layout when agreementShown is set. The indicator dot
 * follows the selected page.
 */
package com.selravan.kids.activity;

import android.view.View;

import com.selravan.kids.extra.viewpager.PageChangeListener;

class GuidePageChangeListener implements PageChangeListener {
    final GuideActivity activity;

    GuidePageChangeListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int index) {
        // The last index is pointViews.size() - 1, so this check and the pager's page count come
        // from the same list.
        if (index == activity.pointViews.size() - 1) {
            activity.guideOverButton.setVisibility(View.VISIBLE);
            if (activity.agreementShown) {
                activity.agreementLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Moving to any other page hides both again.
            if (activity.guideOverButton.getVisibility() == View.VISIBLE) {
                activity.guideOverButton.setVisibility(View.GONE);
            }
            if (activity.agreementLayout.getVisibility() == View.VISIBLE) {
                activity.agreementLayout.setVisibility(View.GONE);
            }
        }
        // The same dot hand-off as the pager's indicator: the dot at the old pageIndex is turned
        // off and the one at the new index turned on.
        activity.pointGroup.getChildAt(activity.pageIndex).setEnabled(false);
        activity.pointGroup.getChildAt(index).setEnabled(true);
        activity.pageIndex = index;
    }
}
