/*
 * Two-outcome dialog result, confirmed or cancelled, carrying no data.
 */
package com.selravan.kids.extra.dialog;

public interface DialogActionCallback {
    void onConfirm();

    void onCancel();
}
