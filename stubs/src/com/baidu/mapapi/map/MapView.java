// Stand-in for the Baidu map SDK's MapView: a plain FrameLayout that owns one BaiduMap. It holds
// four plain child views in place of the map's own parts (map surface, logo, zoom buttons, scale),
// because the app pads and removes children by index (getChildAt(3), removeViewAt(2)). Its first
// layout makes the map "loaded". Nothing is drawn.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class MapView extends FrameLayout {
	private final BaiduMap map;
	private boolean resumed;

	public MapView(Context context) {
		super(context);
		map = new BaiduMap(this);
		addParts(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		map = new BaiduMap(this);
		addParts(context);
	}

	private void addParts(Context context) {
		int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
		addView(new View(context), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		addView(new View(context), new LayoutParams(wrap, wrap, Gravity.BOTTOM | Gravity.LEFT));
		addView(new LinearLayout(context), new LayoutParams(wrap, wrap, Gravity.BOTTOM | Gravity.RIGHT));
		addView(new View(context), new LayoutParams(wrap, wrap, Gravity.BOTTOM | Gravity.LEFT));
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
		resumed = true;
	}

	public void onPause() {
		resumed = false;
	}

	/** After this the map delivers no more callbacks and drops its overlays. */
	public void onDestroy() {
		resumed = false;
		map.destroy();
	}

	/** Plain accessor (not in the SDK): between onResume and onPause/onDestroy. */
	public boolean isResumed() {
		return resumed;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		map.onViewLaidOut();
	}
}
