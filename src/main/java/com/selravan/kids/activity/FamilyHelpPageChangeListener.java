/*
 * Keeps the help screen's indicator dots in step with the pager by enabling the dot of the
 * selected page.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.viewpager.PageChangeListener;

class FamilyHelpPageChangeListener implements PageChangeListener{
    final FamilySettingHelpActivity activity;

    FamilyHelpPageChangeListener(FamilySettingHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int index) {
        // Turns off the dot recorded in pageIndex before turning on the new one, then records the
        // new index; pageIndex must already name a child of pointGroup.
        activity.pointGroup.getChildAt(activity.pageIndex).setEnabled(false);
        activity.pointGroup.getChildAt(index).setEnabled(true);
        activity.pageIndex = index;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
