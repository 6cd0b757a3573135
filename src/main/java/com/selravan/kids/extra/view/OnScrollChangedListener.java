/*
 * Callback for a MyScrollView's scroll change, with new and old offsets.
 */
package com.selravan.kids.extra.view;

public interface OnScrollChangedListener {
	void onScrollChanged(MyScrollView who, int l, int t, int oldl, int oldt);
}
