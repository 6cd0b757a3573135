/*
 * Declares the map operations a track screen offers: info-window and zoom control, showing single,
 * latest or several locations, and locus playback. Playback is set up with a seek bar and image
 * views, then paused, resumed, stopped or stepped.
 */
package com.selravan.kids.extra;

import android.widget.ImageView;
import android.widget.SeekBar;

import com.selravan.kids.extra.net.LocationResult;
import com.selravan.kids.extra.net.LocusResult;

import java.util.List;

public interface TrackView {

	void hideInfoWindow();

	void zoomTo(int zoom);

	void setPlaybackPosition(int index, boolean reverse);

	void showLocation(LocationResult result, boolean updatePosition);

	void showLatestLocation(String terminalid);

	void updateLatestLocationTime(String datetime, String terminalid);

	void centreOn(String latitude, String longitude, int zoom);

	void showLocations(List<LocationResult> results);

	/**
	 * Receives the locus list plus a seek bar and three image views named as the play, previous
	 * and next controls.
	 */
	void setupPlayback(List<LocusResult> locusList, boolean isFake, SeekBar seekBar, ImageView playButton, ImageView pre, ImageView next);

	void setPlaybackAtEnd(boolean atEnd);

	void setMapMode(String mode);

	void setPhoneLocationShown(boolean enabled);

	void showLocationDetail(LocationResult result);

	void pausePlayback();

	void resumePlayback();

	void stopPlayback();

	void stepForward();

	void stepBack();

	boolean isPlaying();

	void clearMap();

	void destroy();
}
