package com.selravan.kids.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.SeekBar;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.ibk.R;

import org.junit.Test;

public class WatchVolumeActivityTest extends ToolsTestBase {

	/** A drag on a seek bar, as the bar reports it to its listener. */
	private void drag(WatchVolumeActivity screen, SeekBar bar, int to) throws Exception {
		screen.onStartTrackingTouch(bar);
		bar.setProgress(to);
		screen.onStopTrackingTouch(bar);
		waitFor(() -> !screen.waitDialog.isShowing());
	}

	/** The ring and call levels snap to the three steps and are set on the watch. */
	@Test
	public void ringAndCallLevelsAreSet() throws Exception {
		WatchVolumeActivity volume = open(openTools().findViewById(R.id.set_volume_rl));
		waitFor(() -> !volume.waitDialog.isShowing());
		assertEquals(50, volume.ringSeekBar.getProgress());
		screenshot(volume, "volume.png");

		drag(volume, volume.ringSeekBar, 90);
		assertEquals(100, volume.ringSeekBar.getProgress());
		drag(volume, volume.callSeekBar, 20);
		assertEquals(0, volume.callSeekBar.getProgress());
		assertEquals("设置手表音量成功", toast());
		String config = query("terminalconfig");
		assertTrue(config, config.contains("\"call_vol\":0") && config.contains("\"ring_vol\":2"));
		assertEquals(2, AppState.terminalConfigCache.get(terminalId).ring_vol);
		// A rise of 51 to 60 from the lowest step snaps to the middle one.
		drag(volume, volume.callSeekBar, 55);
		assertEquals(50, volume.callSeekBar.getProgress());
	}

	/** With no config loaded (no network at first), a level set later is still saved. */
	@Test
	public void levelIsSetWithoutLoadedConfig() throws Exception {
		AppState.terminalConfigCache.clear();
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Intent intent = new Intent(app(), WatchVolumeActivity.class);
		intent.putExtra("terminalid", terminalId);
		WatchVolumeActivity volume = launch(WatchVolumeActivity.class, intent);
		waitFor(() -> !volume.waitDialog.isShowing());
		shadowOf(cm).setActiveNetworkInfo(network);
		drag(volume, volume.ringSeekBar, 55);
		assertEquals("设置手表音量成功", toast());
		assertTrue(query("terminalconfig").contains("\"ring_vol\":1"));
	}
}
