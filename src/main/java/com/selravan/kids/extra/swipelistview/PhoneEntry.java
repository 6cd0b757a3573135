package com.selravan.kids.extra.swipelistview;

/**
 * A phone entry of the family / SOS / monitor number lists.
 */
public class PhoneEntry {
	public String number; //号码
	public String name; //名称
}
