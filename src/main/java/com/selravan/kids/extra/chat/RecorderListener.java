/*
 * Callback receiving an AudioRecorder's integer state code along with the recorder that changed.
 */
package com.selravan.kids.extra.chat;

public interface RecorderListener {
	public void onRecorderStateChanged(int state, AudioRecorder recorder);
}
