package com.selravan.kids.extra;

import android.widget.ImageView;
import android.widget.SeekBar;

import com.selravan.kids.extra.net.LocationResult;
import com.selravan.kids.extra.net.LocusResult;

import java.util.List;

/**
 * Map-neutral view contract for track display, playback control and location details.
 */
public interface TrackView {

	void clearOverlays();

	void showPlaybackIndex(int index);

	void setPlaybackPosition(int index, boolean reverse);

	void showLocation(LocationResult result, boolean updatePosition);

	void showToast(String message);

	void showMessage(String title, String message);

	void showNotification(String title, String message, int drawable);

	void showLocations(List<LocationResult> results);

	/**
	 * The seek bar and the buttons are handed over so the view drives playback controls itself.
	 */
	void setupPlayback(List<LocusResult> locusList, boolean isFake, SeekBar seekBar, ImageView playButton, ImageView pre, ImageView next);

	void setPlaybackEnabled(boolean enabled);

	void setTitle(String title);

	void setTrafficEnabled(boolean enabled);

	void showLocationDetail(LocationResult result);

	void clearRoute();

	void startPlayback();

	void stopPlayback();

	void resetView();

	void refreshMap();

	/**
	 * Lets the caller learn whether playback is running before starting or stopping it.
	 */
	boolean isPlaying();

	void hideInfoWindow();

	void zoomToFit();
}
