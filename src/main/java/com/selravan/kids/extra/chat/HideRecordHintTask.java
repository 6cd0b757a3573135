/*
 * Hides the recording hint after its delay, unless a new press has started recording in the
 * meantime.
 */
package com.selravan.kids.extra.chat;

class HideRecordHintTask implements Runnable{

	final ChatController controller;
	HideRecordHintTask(ChatController controller) {
		this.controller=controller;
	}
	@Override
	public void run() {
		if(!controller.recording){
			controller.hideRecordHint();
		}
	}
	
}
