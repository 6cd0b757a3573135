/*
 * Opens NetWorkWarningActivity when the network warning view is clicked, unless
 * activity.isClickAllowed() refuses the click.
 */
package com.selravan.kids.activity;

import android.content.Intent;
import android.view.View;

class NetworkWarningClickListener implements View.OnClickListener {
    final MyMainActivity activity;

    NetworkWarningClickListener(MyMainActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        if (activity.isClickAllowed()) {
            Intent intent = new Intent(activity, NetWorkWarningActivity.class);
            activity.startActivity(intent);
        }
    }
}
