/*
 * Posted to run after layout. It scrolls the weight ruler to the current weight and then attaches
 * the scroll listener, so the initial jump is not reported.
 */
package com.selravan.kids.extra.dialog;

class WeightScrollRunnable2 implements Runnable {
    final HeightWeightDialog dialog;

    WeightScrollRunnable2(HeightWeightDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        // This is the inverse of positionToWeight. Weight 35 with density 14 gives 30 × 14 + 0.5,
        // which truncates to 420.
        this.dialog.weightScroll.scrollTo((int)((float)(this.dialog.weight - 5) * this.dialog.density + 0.5F), 0);
        this.dialog.weightScroll.setScrollChangedListener(new WeightScrollChangedListener(this));
    }
}
