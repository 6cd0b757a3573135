/*
 * Rewinds a media player to position 0 when playback completes, leaving it ready to start again
 * from the beginning.
 */
package com.selravan.kids.activity;

import android.media.MediaPlayer;

class ReplayOnCompletionListener implements MediaPlayer.OnCompletionListener {
    final MipcaActivityCapture captureActivity;

    ReplayOnCompletionListener(MipcaActivityCapture captureActivity) {
        this.captureActivity = captureActivity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
    }
}
