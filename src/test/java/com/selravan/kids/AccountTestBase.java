package com.selravan.kids;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

/**
 * For the start and account tests: storage mounted as on a phone, and finger gestures on the views.
 */
public abstract class AccountTestBase extends AppTestBase {

	@Before
	public void freshPhone() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** A finger's press and release on the view, for views that listen to touches. */
	protected static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	/** A finger's quick swipe from right to left across the view (to the next page). */
	protected void swipeLeft(View v) throws Exception {
		long t = SystemClock.uptimeMillis();
		float y = v.getHeight() / 2f;
		float x = v.getWidth() * 0.8f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * v.getWidth() * 0.12f, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - v.getWidth() * 0.6f, y, 0));
		frames(v.getRootView(), 800);
	}

	/**
	 * Runs the looper and draws the window once a frame, as the phone's screen refresh does (the
	 * host here draws nothing by itself, and scrolling views settle only while drawn).
	 */
	protected void frames(View root, long millis) throws Exception {
		Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888));
		for (long t = 0; t < millis; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			root.draw(canvas);
		}
	}
}
