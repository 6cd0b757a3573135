/*
 * Receives the height and weight chosen in HeightWeightDialog, in ruler units.
 */
package com.selravan.kids.extra.dialog;

public interface HeightWeightCallback {
    void onHeightWeightSelected(int height, int weight);
}
