/*
 * Callback carrying a single submitted text string.
 */
package com.selravan.kids.extra.dialog;

public interface OnInputConfirmListener {
    void onTextSubmitted(String text);
}
