/*
 * Right button of HeightWeightDialog. When it shows the next label on the height step, it swaps to
 * the weight panel, builds that panel on first use, and relabels both buttons and the title. Any
 * other text means the weight step, so it passes the current height and weight to the callback and
 * closes.
 */
package com.selravan.kids.extra.dialog;

import android.view.MotionEvent;
import android.view.View;

class RightButtonTouchListener implements View.OnTouchListener {
    final HeightWeightDialog dialog;

    RightButtonTouchListener(HeightWeightDialog heightWeightDialog) {
        this.dialog = heightWeightDialog;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (this.dialog.nextLabel.equals(this.dialog.rightButton.getText().toString())) {
                this.dialog.heightPanel.setVisibility(View.INVISIBLE);
                this.dialog.weightPanel.setVisibility(View.VISIBLE);
                // The weight panel is made visible before it is built, and its initial scroll is
                // posted to run after layout.
                this.dialog.initWeightPanel();
                this.dialog.leftButton.setText(this.dialog.previousLabel);
                this.dialog.rightButton.setText(this.dialog.okLabel);
                this.dialog.titleText.setText(this.dialog.weightTitle);
            } else {
                this.dialog.callback.onHeightWeightSelected(this.dialog.height, this.dialog.weight);
                this.dialog.dismiss();
            }
        }
        return false;
    }
}
