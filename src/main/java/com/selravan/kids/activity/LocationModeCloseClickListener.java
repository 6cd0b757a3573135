/*
 * Closes the location mode screen on click, doing the same as the back listener but for its own
 * view.
 */
package com.selravan.kids.activity;

import android.view.View;

class LocationModeCloseClickListener implements View.OnClickListener {
    final LocationModeActivity activity;

    LocationModeCloseClickListener(LocationModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
