/*
 * Callback for page scrolling, selection and scroll state changes, with the scroll offset given
 * both as a float and in pixels.
 */
package com.selravan.kids.extra.viewpager;

public interface PageChangeListener {
	void onPageScrolled(int position, float offset, int offsetPixels);

	void onPageSelected(int position);
	
	void onPageScrollStateChanged(int state);
}
