package com.selravan.kids.extra.chooseterminalgallery;

/**
 * Told the gallery position each time the user moves the gallery to another terminal.
 */
public interface TerminalSelectListener {
	/**
	 * position indexes the gallery's items; it is not a terminal id.
	 */
	public void onTerminalSelected(int position);
}
