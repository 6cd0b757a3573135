/*
 * Contract for recording audio to a file path, reporting state to a RecorderListener, with
 * amplitude polling and output deletion.
 */
package com.selravan.kids.extra.chat;

public interface AudioRecorder {
	public void start(String path);
	public String stop();
	public void cancel();
	public void setListener(RecorderListener listener);
	public void deleteOutput();
	public int getAmplitude();
	public String getPath();
	public void release();
}
