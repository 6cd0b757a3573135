package com.selravan.kids.extra;

import android.os.Message;
import android.os.SystemClock;

/**
 * Posts each locus point as message 0 once a second, advancing currentLocus before each post.
 * Stops at the end of the list or when playing is cleared. currentLocus must be non-null at start.
 */
class PlaybackThread extends Thread {

	final TrackPlayer owner;

	PlaybackThread(TrackPlayer player) {
		owner = player;
	}

	@Override
	public void run() {
		while (true) {
			Message msg = Message.obtain();
			msg.what = 0;
			msg.obj = owner.currentLocus;
			owner.currentLocus = owner.currentLocus.next;
			owner.playbackHandler.sendMessage(msg);
			if (!owner.playing)
				break;
			SystemClock.sleep(1000);
			if (owner.currentLocus == null || !owner.playing)
				break;
		}
		owner.playing = false;
	}
}
