/*
 * Flips the dialog's switchOn flag on each click and swaps the switch image to match the new
 * state. The confirm listener reads the same flag to decide between confirming and cancelling.
 */
package com.selravan.kids.extra.dialog;

import android.view.View;

import com.selravan.kids.ibk.R;

class SwitchToggleListener implements View.OnClickListener {
    final ShutdownTimeDialog dialog;

    SwitchToggleListener(ShutdownTimeDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        if(this.dialog.switchOn) {
            this.dialog.switchOn = false;
            this.dialog.lineSwitch.setImageResource(R.drawable.switch_close);
        } else {
            this.dialog.switchOn = true;
            this.dialog.lineSwitch.setImageResource(R.drawable.switch_open);
        }

    }
}
