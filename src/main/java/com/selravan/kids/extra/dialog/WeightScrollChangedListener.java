package com.selravan.kids.extra.dialog;

import com.selravan.kids.extra.view.MyHorizontalScrollView;
import com.selravan.kids.extra.view.OnHorizontalScrollListener;

/**
 * Turns the weight ruler's horizontal scroll offset into a weight value. It stores the value on
 * the dialog and refreshes the number label.
 */
class WeightScrollChangedListener implements OnHorizontalScrollListener {
    final WeightScrollRunnable2 owner;

    WeightScrollChangedListener(WeightScrollRunnable2 owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollChanged(MyHorizontalScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Scroll events that change only the vertical offset are ignored, so the weight is
        // rewritten only on real horizontal moves.
        if(scrollX != oldScrollX) {
            this.owner.dialog.weight = this.owner.dialog.positionToWeight(scrollX);
            this.owner.dialog.weightNumber.setText(String.valueOf(this.owner.dialog.weight));
        }

    }
}
