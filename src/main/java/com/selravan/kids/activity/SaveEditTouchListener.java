/*
 * Save button of the edit dialog: on finger release it trims the typed text and, if anything
 * remains, copies it into the activity text view chosen by the dialog's type (1 grade, 2 relation,
 * 3 name, 4 mobile). It then sets the activity's loading flag, hides the keyboard and closes the
 * dialog. Blank input keeps the dialog open and shows a toast.
 */
package com.selravan.kids.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

class SaveEditTouchListener implements View.OnTouchListener {
    final EditInfoDialog dialog;

    SaveEditTouchListener(EditInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            String text = dialog.activity.editText.getText().toString().trim();
            // Trimming first means input made only of spaces counts as empty.
            if (!"".equals(text)) {
                if (dialog.type == 1) {
                    dialog.activity.gradeText.setText(text);
                } else if (dialog.type == 2) {
                    dialog.activity.relationText.setText(text);
                } else if (dialog.type == 3) {
                    dialog.activity.nameText.setText(text);
                } else if (dialog.type == 4) {
                    dialog.activity.mobileText.setText(text);
                }
                dialog.activity.loading = true;
                dialog.activity.inputMethodManager.hideSoftInputFromWindow(
                        dialog.activity.editText.getWindowToken(), 0);
                dialog.dismiss();
            } else {
                Toast.makeText(dialog.context, "输入不能为空", Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }
}
