/*
 * Callback receiving an AudioPlayer's integer state code along with the player that changed.
 */
package com.selravan.kids.extra.chat;

public interface PlayerListener {
	public void onPlayerStateChanged(int state,AudioPlayer player);
}
