/*
 * Result of ShutdownTimeDialog: either a confirmed time text or a cancel.
 */
package com.selravan.kids.extra.dialog;

public interface TimeSelectionCallback {
    void onConfirm(String time);

    void onCancel();
}
