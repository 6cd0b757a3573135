/*
 * Click listener that only dismisses the avatar picker dialog, wired to its cancel button.
 */
package com.selravan.kids.activity;

import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
    final AvatarPickerDialog dialog;

    DialogCancelClickListener(AvatarPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
