package com.selravan.kids.wheel;

import com.selravan.kids.extra.datepicker.WheelView;

/**
 * Wheel changed listener interface
 *
 */
public interface WheelChangeListener {
	
	/**
	 * Callback method to be invoked when current item changed
	 * @param wheel the wheel view whose state has changed
	 * @param oldValue the old value of data
	 * @param newValue the new value of data
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
