/*
 * Drives locus playback on the map from three buttons: step back, play or pause, and step forward.
 * All three are gated by activity.isClickAllowed().
 */
package com.selravan.kids.activity;

import android.view.View;

import com.selravan.kids.ibk.R;

class LocusPlaybackClickListener implements View.OnClickListener {
    final MyMainActivity activity;

    LocusPlaybackClickListener(MyMainActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        if (activity.isClickAllowed()) {
            switch (v.getId()) {
                case R.id.locus_play_contol_playPre_iv:
                    activity.mapController.stepBack();
                    break;
                case R.id.locus_play_contol_play_iv:
                    // The play button toggles: it pauses while playing, and otherwise calls
                    // setupPlayback with null and false arguments instead of passing new track
                    // data.
                    if (activity.mapController.isPlaying()) {
                        activity.mapController.pausePlayback();
                    } else {
                        activity.mapController.setupPlayback(null, false, null, null, null, null);
                    }
                    break;
                case R.id.locus_play_contol_playNext_iv:
                    activity.mapController.stepForward();
                    break;
            }
        }
    }
}
