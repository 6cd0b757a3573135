/*
 * Plain holder pairing a data object with its page position and a selection flag.
 */
package com.selravan.kids.extra.viewpager;

class ItemInfo {
	Object data;
	int position;
	boolean selected;
}
