package com.selravan.kids.extra.swipelistview;

/**
 * A phone entry of the family / SOS / monitor number lists.
 */
public class p {
	public String a; //号码
	public String b; //名称
}
