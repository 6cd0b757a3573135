/*
 * Base for recorders that pass each state change to every registered listener; setListener adds
 * rather than replaces, and release clears them before calling refresh.
 */
package com.selravan.kids.extra.chat;

import java.util.ArrayList;

public abstract class MessageNotifier implements AudioRecorder {

	private ArrayList<RecorderListener> listeners = new ArrayList<RecorderListener>();
	
	protected abstract void refresh();
	
	protected void notifyListeners(int state){
		for(RecorderListener listener : this.listeners){
			listener.onRecorderStateChanged(state, this);
		}
	}
	
	@Override
	public void setListener(RecorderListener listener) {
		this.listeners.add(listener);
	}

	@Override
	public void release() {
		this.listeners.clear();
		this.refresh();
	}

}
