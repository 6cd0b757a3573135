/*
 * Walks manager.currentLocus along its next links, sending each node to manager.handler as message
 * 0 about once a second. It clears playing when it stops.
 */
package com.selravan.kids.extra;

import android.os.Message;
import android.os.SystemClock;

class TrackReplayThread extends Thread
{
    final GoogleMapManager manager;

    TrackReplayThread(final GoogleMapManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        while (true) {
            // currentLocus must be non-null on entry. The node is sent before playing is checked,
            // so one more node is posted after a stop.
            final Message obtain = Message.obtain();
            obtain.what = 0;
            obtain.obj = manager.currentLocus;
            manager.currentLocus = manager.currentLocus.next;
            manager.handler.sendMessage(obtain);
            if (!manager.playing) {
                break;
            }
            SystemClock.sleep(1000L);
            if (manager.currentLocus == null || !manager.playing) {
                break;
            }
        }
        manager.playing = false;
    }
}
