/*
 * Cancel button of the edit dialog: on finger release it hides the soft keyboard attached to the
 * activity's shared edit field and closes the dialog without copying any text back.
 */
package com.selravan.kids.activity;

import android.view.MotionEvent;
import android.view.View;

class CancelEditTouchListener implements View.OnTouchListener {
    final EditInfoDialog dialog;

    CancelEditTouchListener(EditInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dialog.activity.inputMethodManager.hideSoftInputFromWindow(
                    dialog.activity.editText.getWindowToken(), 0);
            dialog.dismiss();
        }
        return false;
    }
}
