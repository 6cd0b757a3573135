/*
 * Closes the end-call screen when the view it is attached to is clicked, returning to the screen
 * beneath it.
 */
package com.selravan.kids.activity;

import android.view.View;

class EndCallBackClickListener implements View.OnClickListener {
    final EndCallActivity activity;

    EndCallBackClickListener(EndCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
