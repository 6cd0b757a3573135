/*
 * Closes the location mode screen when the view it is attached to is clicked, with no other
 * effect.
 */
package com.selravan.kids.activity;

import android.view.View;

class LocationModeBackClickListener implements View.OnClickListener {
    final LocationModeActivity activity;

    LocationModeBackClickListener(LocationModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
