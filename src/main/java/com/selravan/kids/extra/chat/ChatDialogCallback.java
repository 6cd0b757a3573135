/*
 * Performs the two options of a message's long-press dialog. The first switches playback between
 * speakerphone in normal mode and earpiece in call mode, updating callMode and the controller's
 * ear indicator. The second deletes the message's row, file and list entry, refreshes, and reports
 * the remaining count.
 */
package com.selravan.kids.extra.chat;

import android.media.AudioManager;

class ChatDialogCallback implements ChoiceListener {
	
	final MessageLongClickListener owner;

	ChatDialogCallback(MessageLongClickListener owner){
		this.owner = owner;
	}

	@Override
	public void onFirstChoice() {
		if (this.owner.adapter.callMode) {
			this.owner.adapter.callMode = false;
			this.owner.adapter.callback.showEar();
			this.owner.adapter.audioManager.setMode(AudioManager.MODE_IN_CALL);
			this.owner.adapter.audioManager.setSpeakerphoneOn(false);
		} else {
			this.owner.adapter.callMode = true;
			this.owner.adapter.callback.hideEar();
			this.owner.adapter.audioManager.setMode(AudioManager.MODE_NORMAL);
			this.owner.adapter.audioManager.setSpeakerphoneOn(true);
		}
	}

	@Override
	public void onSecondChoice() {
		ChatDao.deleteMessage(this.owner.message.content, this.owner.message.id, this.owner.adapter.context);
		this.owner.adapter.messages.remove(this.owner.message);
		this.owner.adapter.notifyDataSetChanged();
		this.owner.adapter.callback.setClearButtonVisible(this.owner.adapter.messages.size());
	}
	
}
