/*
 * When the finger lifts, validates the trimmed text of InputDialog's field. If the text is valid,
 * it goes to the callback, the soft keyboard is hidden and the dialog closes. In widMode the text
 * must be exactly 15 digits; otherwise it must be exactly 16 word characters (letters, digits or
 * underscore). Invalid input shows a short toast and leaves the dialog open with its text.
 */
package com.selravan.kids.extra.dialog;

import android.view.MotionEvent;
import android.view.View;

import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.ibk.R;

class IdInputConfirmListener implements View.OnTouchListener {
    final InputDialog dialog;

    IdInputConfirmListener(InputDialog dialog) {
        this.dialog = dialog;
    }

    public boolean onTouch(View view, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP) {
            String input = this.dialog.inputField.getText().toString().trim();
            if(this.dialog.widMode) {
                // String.matches tests the whole string, so 14 or 16 digits both fail, as does any
                // embedded space.
                if(!input.matches("\\d{15}")) {
                    ToastUtil.showShort(this.dialog.getContext(), this.dialog.getContext().getString(R.string.wid_format_error));
                    return false;
                }

                this.dialog.callback.onSelected(input);
                // The keyboard is hidden through the field's window token before the dialog is
                // dismissed.
                this.dialog.inputMethodManager.hideSoftInputFromWindow(this.dialog.inputField.getWindowToken(), 0);
                this.dialog.dismiss();
            } else {
                if(!input.matches("\\w{16}")) {
                    ToastUtil.showShort(this.dialog.getContext(), this.dialog.getContext().getString(R.string.cid_format_error));
                    return false;
                }

                this.dialog.callback.onSelected(input);
                this.dialog.inputMethodManager.hideSoftInputFromWindow(this.dialog.inputField.getWindowToken(), 0);
                this.dialog.dismiss();
            }
        }

        return false;
    }
}
