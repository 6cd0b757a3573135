/*
 * Callback with three independent actions that take no arguments.
 */
package com.selravan.kids.extra.dialog;

public interface TripleActionCallback {
    void onAction1();

    void onAction2();

    void onAction3();
}
