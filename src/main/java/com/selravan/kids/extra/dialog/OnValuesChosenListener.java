/*
 * Callback receiving three string values chosen together, in a fixed order.
 */
package com.selravan.kids.extra.dialog;

public interface OnValuesChosenListener {
    void onValuesChosen(String first, String second, String third);
}
