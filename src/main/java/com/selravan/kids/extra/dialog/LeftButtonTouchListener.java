/*
 * Left button of HeightWeightDialog. When its text is the cancel label, it closes the dialog
 * without calling the callback. Otherwise it is on the weight step, so it goes back to the height
 * panel and restores the height-step labels and title.
 */
package com.selravan.kids.extra.dialog;

import android.view.MotionEvent;
import android.view.View;

class LeftButtonTouchListener implements View.OnTouchListener {
    final HeightWeightDialog dialog;

    LeftButtonTouchListener(HeightWeightDialog dialog) {
        this.dialog = dialog;
    }

    public boolean onTouch(View view, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP) {
            // Compares against the localized label rather than the visible panel, so any other
            // code setting this button's text changes which branch runs.
            if(this.dialog.cancelLabel.equals(this.dialog.leftButton.getText().toString())) {
                this.dialog.dismiss();
            } else {
                this.dialog.weightPanel.setVisibility(View.INVISIBLE);
                this.dialog.heightPanel.setVisibility(View.VISIBLE);
                this.dialog.leftButton.setText(this.dialog.cancelLabel);
                this.dialog.rightButton.setText(this.dialog.nextLabel);
                this.dialog.titleText.setText(this.dialog.heightTitle);
            }
        }

        return false;
    }
}
