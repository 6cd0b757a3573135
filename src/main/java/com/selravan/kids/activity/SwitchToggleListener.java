/*
 * Flips activity.locusActive on each click and keeps locusSpeed and the switch image in step.
 * Active gives speed 0 and the open image; inactive gives speed 1 and the closed image. Unlike the
 * other listeners, no isClickAllowed gate applies.
 */
package com.selravan.kids.activity;

import android.view.View;

import com.selravan.kids.ibk.R;

class SwitchToggleListener implements View.OnClickListener {
    final MyMainActivity activity;

    SwitchToggleListener(MyMainActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        if (activity.locusActive) {
            activity.locusActive = false;
            activity.locusSpeed = 1;
            activity.bsSwitch.setImageResource(R.drawable.switch_close);
        } else {
            activity.locusActive = true;
            activity.locusSpeed = 0;
            activity.bsSwitch.setImageResource(R.drawable.switch_open);
        }
    }
}
