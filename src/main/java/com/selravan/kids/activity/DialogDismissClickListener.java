/*
 * Click listener that closes the Dialog it was built with, for dialogs shown by
 * PeopleInfoActivity.
 */
package com.selravan.kids.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final PeopleInfoActivity activity;
    final Dialog dialog;

    DialogDismissClickListener(PeopleInfoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
