/*
 * Turns the height ruler's vertical scroll offset into a height value. It stores the value on the
 * dialog and shows it in the number label.
 */
package com.selravan.kids.extra.dialog;

import com.selravan.kids.extra.view.MyScrollView;
import com.selravan.kids.extra.view.OnScrollChangedListener;

class HeightScrollChangedListener implements OnScrollChangedListener {
    final HeightScrollRunnable2 owner;

    HeightScrollChangedListener(HeightScrollRunnable2 heightScrollRunnable2) {
        this.owner = heightScrollRunnable2;
    }

    @Override
    public void onScrollChanged(MyScrollView myScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Scroll events that change only the horizontal offset are ignored, so the height is
        // rewritten only on real vertical moves.
        if (scrollY != oldScrollY) {
            this.owner.dialog.height = this.owner.dialog.positionToHeight(scrollY);
            this.owner.dialog.heightNumber.setText(String.valueOf(this.owner.dialog.height));
        }
    }
}
