/*
 * Posted to the height scroll view so it runs after layout. It scrolls the ruler to the current
 * height and then starts listening.
 */
package com.selravan.kids.extra.dialog;

class HeightScrollRunnable2 implements Runnable {
    final HeightWeightDialog dialog;

    HeightScrollRunnable2(HeightWeightDialog heightWeightDialog) {
        this.dialog = heightWeightDialog;
    }

    @Override // java.lang.Runnable
    public void run() {
        // This is the inverse of positionToHeight. With density 14 and height 120, the offset is
        // 14 × 80 + 0.5, which truncates to 1120.
        this.dialog.heightScroll.scrollTo(0, (int) ((this.dialog.density * (200 - this.dialog.height)) + 0.5f));
        // The listener is attached after the initial jump, so that jump is not reported back as a
        // user scroll.
        this.dialog.heightScroll.setScrollChangedListener(new HeightScrollChangedListener(this));
    }
}
