/*
 * Single-method callback telling its implementer to refresh whatever it shows.
 */
package com.selravan.kids.extra.push;

public interface RefreshCallback2 {
	public void onRefresh();
}
