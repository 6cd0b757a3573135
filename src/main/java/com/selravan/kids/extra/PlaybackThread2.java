/*
 * Posts playback points from a background thread: each pass sends the presenter's currentLocus to
 * playbackHandler as what 0, advances the chain and sleeps one second, until the end or until
 * playing is cleared. currentLocus must be non-null at start.
 */
package com.selravan.kids.extra;

import android.os.Message;
import android.os.SystemClock;

class PlaybackThread2 extends Thread {
	final MapTrackPresenter presenter;
	
	PlaybackThread2(MapTrackPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void run() {
		do {
			Message message = Message.obtain();
			message.what = 0;
			message.obj = presenter.currentLocus;
			presenter.currentLocus = presenter.currentLocus.next;
			presenter.playbackHandler.sendMessage(message);
			if (!presenter.playing)
				break;
			SystemClock.sleep(1000);
		} while(presenter.currentLocus != null && presenter.playing);
		presenter.playing = false;
	}
}
