/*
 * Closes MapTypeDialog when its root view is clicked. It hides the close button, removes the dim
 * behind the window and shrinks the radio group to zero over 400 ms, after which
 * AnimatorEndDismissListener dismisses the dialog.
 */
package com.selravan.kids.extra.dialog;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.nineoldandroids.view.ViewPropertyAnimator;

class MapTypeCloseListener implements View.OnClickListener {
    final MapTypeDialog dialog;

    MapTypeCloseListener(MapTypeDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        if(this.dialog.mapTypeGroup != null) {
            this.dialog.closeButton.setVisibility(View.INVISIBLE);
            Window window = this.dialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.dimAmount = 0.0F;
            window.setAttributes(attributes);
            ViewPropertyAnimator.animate(this.dialog.mapTypeGroup).setDuration(400L).scaleX(0.0F).scaleY(0.0F).setListener(new AnimatorEndDismissListener(this)).start();
        } else {
            this.dialog.dismiss();
        }

    }
}
