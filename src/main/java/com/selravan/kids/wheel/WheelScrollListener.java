package com.selravan.kids.wheel;

import com.selravan.kids.extra.datepicker.WheelView;

/**
 * Wheel scrolled listener interface
 *
 */
public interface WheelScrollListener {
	
	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel the wheel view
	 */
	void onScrollingFinished(WheelView wheel);
}
