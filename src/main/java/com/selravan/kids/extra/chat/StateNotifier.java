/*
 * Base for players that pass each state change to every registered listener, such as ChatAdapter;
 * release clears them before calling refresh.
 */
package com.selravan.kids.extra.chat;

import java.util.ArrayList;

public abstract class StateNotifier implements AudioPlayer {

	private ArrayList<PlayerListener> listeners = new ArrayList<PlayerListener>();
	
	protected abstract void refresh();
	
	protected void notifyListeners(int state){
		for(PlayerListener listener : this.listeners){
			listener.onPlayerStateChanged(state, this);
		}
	}
	
	@Override
	public void setListener(PlayerListener listener) {
		this.listeners.add(listener);
	}

	@Override
	public void release() {
		this.listeners.clear();
		this.refresh();
	}

}
