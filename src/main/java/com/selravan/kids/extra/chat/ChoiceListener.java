/*
 * Receives which of ChoiceDialog's two options was clicked.
 */
package com.selravan.kids.extra.chat;

public interface ChoiceListener {
	public void onFirstChoice();
	public void onSecondChoice();
}
