package com.selravan.kids.activity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selravan.kids.AppTestBase;

import org.junit.Before;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** Small helpers shared by the add-watch, settings-centre and family screen tests. */
public abstract class DeviceScreensBase extends AppTestBase {

	/** Frames wait for the clock (the add screens pulse forever; unpaused vsync would spin idle()). */
	@Before
	public void pauseFrames() {
		ShadowChoreographer.setPaused(true);
	}

	/** The text of the latest toast (the app's toasts carry their own view). */
	protected static String toast() {
		Toast t = ShadowToast.getLatestToast();
		return t == null ? null : String.join("", texts(t.getView()));
	}

	/** A finger pressed and lifted on the view (for buttons that listen to touches). */
	protected void touch(View v) throws Exception {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		runFor(100);
	}

	/** Asks the stand-in server as the app would and returns the reply's "result". */
	protected JsonObject ask(String cmd, String... keyValues) {
		JsonObject req = new JsonObject();
		req.addProperty("cmd", cmd);
		for (int i = 0; i < keyValues.length; i += 2) {
			req.addProperty(keyValues[i], keyValues[i + 1]);
		}
		return JsonParser.parseString(server.handle(req.toString())).getAsJsonObject();
	}
}
