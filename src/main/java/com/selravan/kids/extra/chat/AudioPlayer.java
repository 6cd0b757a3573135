/*
 * Contract for playing an audio file by path, with stop, release and a listener for state changes.
 */
package com.selravan.kids.extra.chat;

public interface AudioPlayer {
	public void play(String path);
	public void setListener(PlayerListener listener);
	public void stop();
	public void release();
}
