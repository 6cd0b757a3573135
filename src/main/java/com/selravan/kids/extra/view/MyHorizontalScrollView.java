package com.selravan.kids.extra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that reports every change of its scroll position to one listener.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	/**
	 * There is one listener only. Setting another replaces it, and null stops the reports.
	 */
	private OnHorizontalScrollListener scrollChangedListener;

	public MyHorizontalScrollView(Context context) {
		super(context);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollChangedListener(OnHorizontalScrollListener listener) {
		this.scrollChangedListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollChangedListener != null) {
			// Called after the base class has handled the change, with both the new and the old
			// offsets.
			scrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}
}
