/*
 * Drives map playback from a seek bar. While the user drags, each progress change moves the
 * playback position with false; releasing the bar sets the final position with true.
 */
package com.selravan.kids.activity;

import android.widget.SeekBar;

class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
	final MyMainActivity activity;
	/**
	 * True only between touch start and touch stop, so progress changes made in code do not move
	 * the playback.
	 */
	private boolean dragging;

	SeekBarProgressListener(MyMainActivity myMainActivity) {
		activity = myMainActivity;
	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (dragging) {
			activity.mapController.setPlaybackPosition(progress, false);
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
		dragging = true;
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		dragging = false;
		activity.mapController.setPlaybackPosition(seekBar.getProgress(), true);
	}
}
