package com.selravan.kids.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.selravan.kids.AppTestBase;
import com.selravan.kids.extra.AppState;

import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * The state the tools screen is opened in: a signed-in owner with one watch, the service running,
 * and the terminal list and child info loaded as the main screen's handler leaves them.
 */
public abstract class ToolsTestBase extends AppTestBase {
	protected static final String PHONE = "13800000008";
	protected static final String IMEI = "860000000000008";
	protected String terminalId;
	/** The intent of the screen open() started last. */
	protected Intent lastStarted;

	@Before
	public void signedInWithWatch() throws Exception {
		terminalId = seedWatch(PHONE, "pw8888", IMEI);
		signedIn(PHONE, "pw8888");
		startMainService();
		watchesLoaded();
	}

	/** The intent the side menu's tools item (myalarmLayout) sends. */
	protected Intent toolsIntent() {
		Intent intent = new Intent(app(), NewTerminalSettingActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("terminalid", terminalId);
		intent.putExtras(bundle);
		return intent;
	}

	/** The tools screen with the watch's config loaded. */
	protected NewTerminalSettingActivity openTools() throws Exception {
		NewTerminalSettingActivity tools = launch(NewTerminalSettingActivity.class, toolsIntent());
		// The screen is ready only once configResult is set. Reading the config earlier would see
		// null.
		waitFor(() -> tools.configResult != null);
		return tools;
	}

	/** Clicks a row (or button) and builds the activity it started, as the system would. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T open(View row) throws Exception {
		click(row);
		return (T) launchLast();
	}

	/** Builds the activity the app started last (after a click that is not a plain view click). */
	protected Activity launchLast() throws Exception {
		// Kept so returnResult can hand the result back against the same intent.
		Intent next = lastStarted = nextStarted();
		// The class comes from the intent's component, so only explicit intents can be built here.
		// setup() runs create through resume.
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
	}

	/** Hands a finished child screen's result back to the screen that started it for a result. */
	protected void returnResult(Activity parent, Activity child) throws Exception {
		// Uses the intent of the last open() or launchLast(), so call it before opening another
		// screen.
		shadowOf(parent).receiveResult(lastStarted, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		runFor(100);
	}

	/** A finger press and lift on a view (the dialogs' buttons act on ACTION_UP in onTouch). */
	protected void tap(View view) throws Exception {
		long t = SystemClock.uptimeMillis();
		// Down, then up 50 ms later at the same point, for views that look at the whole gesture.
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0);
		MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0);
		view.dispatchTouchEvent(down);
		view.dispatchTouchEvent(up);
		runFor(100);
	}

	protected String query(String cmd) {
		// Queries the server directly, outside the app, as the signed-in user for this watch. The
		// reply is the raw JSON text.
		return server.handle("{\"cmd\":\"" + cmd + "\",\"userkey\":\"" + AppState.sessionToken + "\",\"userid\":\""
				+ AppState.currentUserId + "\",\"terminalid\":\"" + terminalId + "\"}");
	}
}
