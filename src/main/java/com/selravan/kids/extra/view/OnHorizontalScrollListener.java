/*
 * Callback for a MyHorizontalScrollView's scroll change, with new and old offsets.
 */
package com.selravan.kids.extra.view;

public interface OnHorizontalScrollListener {
	void onScrollChanged(MyHorizontalScrollView who, int l, int t, int oldl, int oldt);
}
