/*
 * Checked-change listener with extra open and close events for a switch.
 */
package com.selravan.kids.extra.dialog;

import android.widget.CompoundButton;

public interface SwitchCallback extends CompoundButton.OnCheckedChangeListener {
    void onOpen();

    void onClose();
}
