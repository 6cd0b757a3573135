package com.selravan.kids;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.net.LoginParams;
import com.selravan.kids.extra.net.LoginResult;
import com.selravan.kids.extra.net.QueryUserTerminalInfoParams;
import com.selravan.kids.extra.net.QueryUserTerminalInfoResult;
import com.selravan.kids.extra.net.TerminalListParams;
import com.selravan.kids.extra.net.TerminalListResult;
import com.selravan.kids.extra.push.MainService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Plays the host's part for the job tests: the stand-in backend on loopback, AppState pointed at
 * it, the service and activities built as Android would build them, and the main looper run while
 * the app's worker threads answer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = new StandInServer().start();
		server.setLocateGap(200);
		AppState.serverHost = "127.0.0.1";
		AppState.serverPort = StandInServer.JSON_PORT;
		// a new process: the app's shared state starts as AppState declares it, and PrefsStore's
		// static handle is taken again from this test's application
		PrefsStore.preferences = null;
		AppState.loggedIn = false;
		AppState.debugMode = true;
		AppState.isTracking = false;
		AppState.isNetworkAvailable = false;
		AppState.isRecording = false;
		AppState.sessionToken = null;
		AppState.currentUserId = null;
		AppState.terminalList = null;
		AppState.selectedTerminal = null;
		AppState.userInfoCache.clear();
		AppState.terminalConfigCache.clear();
		AppState.screenWidth = 0;
		AppState.screenHeight = 0;
		AppState.dialogWidth = 0;
		AppState.currentAddress = null;
		AppState.currentLatLng = null;
		AppState.city = null;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper (and its clock) until the condition holds, or fails after 20 s. */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
	}

	/** Lets the looper and the worker threads run for a while (clock advances by the given ms). */
	protected void runFor(long millis) throws Exception {
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(5);
		}
	}

	/** Creates MainService as Android does after MyApplication starts it, and waits for the server address. */
	protected MainService startMainService() throws Exception {
		Intent started = shadowOf(app()).getNextStartedService();
		MainService service = Robolectric.buildService(MainService.class,
				started != null ? started : new Intent(app(), MainService.class)).create().get();
		waitFor(() -> AppState.loggedIn);
		return service;
	}

	/** The next activity the app asked to start, or fails. */
	protected Intent nextStarted() {
		Intent intent = shadowOf(app()).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("no activity started");
		}
		return intent;
	}

	/** An account that follows one watch (its owner), and the watch's first fix; returns the terminal id. */
	protected String seedWatch(String phone, String password, String imei) {
		server.addUser(phone, password);
		String terminalId = server.registerWatch(imei, "KIDW" + imei.substring(imei.length() - 12), "139" + imei.substring(imei.length() - 8));
		server.bindWatch(phone, imei, "小明", "爸爸");
		server.reportPosition(imei, 22.5405, 114.0532, 90, null);
		return terminalId;
	}

	/** The state a finished login leaves behind, saved as LoginHandler saves it. */
	protected void signedIn(String phone, String password) {
		LoginResult r = NetClient.parseResult(LoginResult.class, server.handle(new LoginParams(phone, password).getParams()));
		AppState.isRecording = true;
		AppState.currentUserId = r.userid;
		AppState.sessionToken = r.userkey;
		PrefsStore.putString2(app(), "username", phone);
		PrefsStore.putString2(app(), "password", password);
		PrefsStore.putString2(app(), "userkey", r.userkey);
		PrefsStore.putString2(app(), "userid", r.userid);
		PrefsStore.putString2(app(), "products", r.products);
	}

	/**
	 * The watches and their children's profiles in AppState, as the main screen leaves them after
	 * its terminal list (1004) and user-terminal info (1036) replies; the config cache stays empty.
	 */
	protected void watchesLoaded() {
		AppState.terminalList = NetClient.parseResult(new TypeToken<List<TerminalListResult>>() {}.getType(),
				server.handle(new TerminalListParams(AppState.sessionToken, AppState.currentUserId).getParams()));
		String[] ids = new String[AppState.terminalList.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = AppState.terminalList.get(i).userterminalid;
		}
		List<QueryUserTerminalInfoResult> infos = NetClient.parseResult(
				new TypeToken<List<QueryUserTerminalInfoResult>>() {}.getType(),
				server.handle(new QueryUserTerminalInfoParams(AppState.sessionToken, ids).getParams()));
		AppState.userInfoCache.clear();
		for (int i = 0; i < infos.size(); i++) {
			AppState.userInfoCache.put(AppState.terminalList.get(i).terminalid, infos.get(i));
		}
		AppState.terminalConfigCache.clear();
	}

	/** The text of the latest toast, or null (ToastUtil shows its text in its own view). */
	protected static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : String.join("", texts(toast.getView()));
	}

	/** A finger pressed and lifted on the view (for views that listen to touches), then the looper runs. */
	protected void touch(View view) throws Exception {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		runFor(100);
	}

	/** Clicks a real view and lets the looper run. */
	protected void click(View view) throws Exception {
		view.performClick();
		runFor(100);
	}

	/** Draws the activity's window into target/NAME (for looking at a screen) and returns the file. */
	public static File screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target", name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getAbsoluteFile();
	}

	protected <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The texts of every shown TextView (buttons too) under the view, in order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				out.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
