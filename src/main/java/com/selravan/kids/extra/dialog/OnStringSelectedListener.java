/*
 * Callback carrying a single selected string value.
 */
package com.selravan.kids.extra.dialog;

public interface OnStringSelectedListener {
    void onSelected(String value);
}
