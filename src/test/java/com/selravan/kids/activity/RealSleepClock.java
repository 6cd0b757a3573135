package com.selravan.kids.activity;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The host's clock for worker threads: SystemClock.sleep blocks for real, as on a phone (Robolectric
 * would return at once and move the main looper's clock from the worker thread). The kept-open
 * locate socket ticks once a second and playback shows one point a second with it.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class RealSleepClock extends ShadowPausedSystemClock {
	@Implementation
	protected static void sleep(long millis) {
		try {
			// Blocks the calling thread for real and leaves the main looper's clock alone.
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that Thread.sleep clears, so the worker's own loop can
			// still see the interrupt and stop.
			Thread.currentThread().interrupt();
		}
	}
}
