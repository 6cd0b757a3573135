package com.selravan.kids.entity;

/**
 * The new app version a version query names; an empty url means there is none.
 */
public class Update {

	/**
	 * Public and settable both. Nothing here checks, trims or replaces a null url.
	 */
	public String url;

	public void setUrl(String url) {
		this.url = url;
	}
}
