package com.selravan.kids.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.selravan.kids.AppTestBase;
import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.db.SettingsStore;
import com.selravan.kids.extra.dialog.PromptDialog;
import com.selravan.kids.extra.net.TerminalListResult;
import com.selravan.kids.extra.push.MainService;
import com.selravan.kids.extra.view.NetErrorView;
import com.selravan.kids.extra.datepicker.WheelView;
import com.baidu.location.LocationClient;
import com.igexin.sdk.PushManager;
import com.selravan.kids.ibk.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The main screen's jobs, each from where a user starts it after logging in. */
@Config(shadows = RealSleepClock.class)
public class MyMainActivityTest extends AppTestBase {
	static final String PHONE = "13800000001";
	static final String IMEI = "860000000000001";
	static final String IMEI2 = "860000000000002";

	MainService service;

	/** The geocoder stand-in keeps its addresses between tests of one JVM: start without any. */
	@Before
	public void freshProcess() {
		// A service from an earlier test would otherwise be reused by startService.
		service = null;
		GeoCoder.clearAddresses();
	}

	/** Starts MainService, binds it as Android would, and opens the main screen as LoginActivity does. */
	private MyMainActivity openMain() throws Exception {
		MyMainActivity main = launchMain();
		// Ready once the watch list and user info are loaded and the list request has finished.
		waitFor(() -> AppState.terminalList != null && !AppState.userInfoCache.isEmpty() && !main.terminalListRequested);
		return main;
	}

	/**
	 * Kept so a test can pause, stop and destroy the screen and then open it again.
	 */
	ActivityController<MyMainActivity> controller;

	private void startService() throws Exception {
		// Started once per test; opening the screen again after a destroy reuses the same running
		// service.
		if (service == null) {
			service = startMainService();
			shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), MainService.class),
					service.onBind(new Intent(app(), MainService.class)));
		}
	}

	/** MainService created and bindable as Android would have it, then the main screen as LoginActivity starts it. */
	private MyMainActivity launchMain() throws Exception {
		startService();
		controller = Robolectric.buildActivity(MyMainActivity.class, new Intent(app(), MyMainActivity.class)).setup();
		return controller.get();
	}

	/** One watch, signed in, main screen open and the watch's fix on the map. */
	private MyMainActivity openWithOneWatch() throws Exception {
		seedWatch(PHONE, "123456", IMEI);
		signedIn(PHONE, "123456");
		MyMainActivity main = openMain();
		// One marker means the watch's fix has reached the map.
		waitFor(() -> markers(main).size() == 1);
		return main;
	}

	static BaiduMap map(MyMainActivity main) {
		// The first MapView in the window; with none, find returns null and this throws.
		return find(main.getWindow().getDecorView(), MapView.class).getMap();
	}

	static List<Marker> markers(MyMainActivity main) {
		List<Marker> out = new ArrayList<>();
		for (Overlay o : map(main).getOverlays()) {
			if (o instanceof Marker) {
				out.add((Marker) o);
			}
		}
		return out;
	}

	/**
	 * Depth first: the view itself if it matches, else the first match among its children in
	 * order, else null.
	 */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T t = find(((ViewGroup) view).getChildAt(i), type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	private long lastTap;

	/** A user's tap: the screen ignores taps within 400 ms (wall clock) of the last one. */
	void tap(View view) throws Exception {
		// 410 leaves 10 ms over the 400 ms gap; with the last tap at 1000 and now 1200, this
		// sleeps 210 ms.
		long wait = lastTap + 410 - System.currentTimeMillis();
		if (wait > 0) {
			Thread.sleep(wait);
		}
		// Taken after the sleep, so the next tap counts from when this one really happened.
		lastTap = System.currentTimeMillis();
		click(view);
	}

	static String text(MyMainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void watchesShowOnMap() throws Exception {
		seedWatch(PHONE, "123456", IMEI);
		server.registerWatch(IMEI2, "KIDW000000000002", "13900000002");
		server.bindWatch(PHONE, IMEI2, "小红", "妈妈");
		server.reportPosition(IMEI2, 22.55, 114.06, 70, null);
		signedIn(PHONE, "123456");
		MyMainActivity main = openMain();
		assertEquals(2, AppState.terminalList.size());
		waitFor(() -> markers(main).size() == 2);
		// With two watches none is chosen until the user picks one.
		assertNull(AppState.selectedTerminal);
		// the next start before the server's address is known (the splash's offline path): the saved
		// watches, none chosen, and no bottom bar until one is
		controller.pause().stop().destroy();
		// These AppState fields outlive the destroyed screen; clearing them makes the relaunch
		// load the saved watches itself.
		AppState.isRecording = false;
		AppState.terminalList = null;
		AppState.userInfoCache.clear();
		MyMainActivity offline = launchMain();
		// The bottom bar may exist later than the list, so both are awaited before checking that
		// it is hidden.
		waitFor(() -> AppState.terminalList != null && offline.findViewById(R.id.fragment_baidumap_bottom_rl) != null);
		assertEquals(2, AppState.terminalList.size());
		assertNull(AppState.selectedTerminal);
		assertFalse(offline.findViewById(R.id.fragment_baidumap_bottom_rl).isShown());
	}

	@Test
	public void chooseWatchShowsPositionAndSteps() throws Exception {
		seedWatch(PHONE, "123456", IMEI);
		server.registerWatch(IMEI2, "KIDW000000000002", "13900000002");
		server.bindWatch(PHONE, IMEI2, "小红", "妈妈");
		server.reportPosition(IMEI2, 22.55, 114.06, 70, null);
		GeoCoder.putAddress(new LatLng(22.55, 114.06), "深圳市福田区");
		GeoCoder.putAddress(new LatLng(22.5405, 114.0532), "深圳市罗湖区");
		server.reportSteps(IMEI2, null, 1234);
		signedIn(PHONE, "123456");
		MyMainActivity main = openMain();
		waitFor(() -> markers(main).size() == 2);
		tap(main.findViewById(R.id.title_bar_right_iv));
		ListView list = find(main.listPanel, ListView.class);
		shadowOf(list).performItemClick(3); // header, all, 小明, 小红
		// Choosing one watch leaves a single marker; the address comes from the geocoder entry set
		// above.
		waitFor(() -> markers(main).size() == 1 && "深圳市福田区".equals(text(main, R.id.infowindow_address_tv)));
		assertEquals(server.terminalIdOf(IMEI2), AppState.selectedTerminal.terminalid);
		assertEquals("小红", text(main, R.id.title_bar_terminal_name_tv));
		assertEquals("70%", text(main, R.id.infowindow_battery_tv));
		waitFor(() -> "1234".equals(text(main, R.id.step_count_tv)));
		// polled again a minute later: the watch has moved
		server.reportPosition(IMEI2, 22.56, 114.07, 60, null);
		runFor(60000);
		// Compared within 1e-4 degrees rather than for equality with 22.56.
		waitFor(() -> markers(main).size() == 1 && Math.abs(markers(main).get(0).getPosition().latitude - 22.56) < 1e-4);
		assertEquals("60%", text(main, R.id.infowindow_battery_tv));
		// the side menu's gallery: swipe to 小明 and close the menu; the screen shows him at once
		tap(main.findViewById(R.id.title_bar_left_iv));
		find(main.terminalGallery, android.widget.Gallery.class).setSelection(0);
		runFor(500);
		assertEquals("小明", main.personNameText.getText().toString());
		// Back closes the side menu; only then does the gallery's choice become the selected
		// watch.
		main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		runFor(1000);
		assertEquals(server.terminalIdOf(IMEI), AppState.selectedTerminal.terminalid);
		assertEquals("小明", text(main, R.id.title_bar_terminal_name_tv));
		// 22.5405, 114.0532 is the first watch's fix here, the point also used by navigateChooser
		// and trackPlayback.
		waitFor(() -> markers(main).size() == 1 && Math.abs(markers(main).get(0).getPosition().latitude - 22.5405) < 1e-4
				&& "深圳市罗湖区".equals(text(main, R.id.infowindow_address_tv)));
	}

	@Test
	public void locateNow() throws Exception {
		MyMainActivity main = openWithOneWatch();
		server.reportPosition(IMEI, 22.6, 114.1, 80, null);
		tap(main.findViewById(R.id.fragment_baidumap_actionbar_ll1));
		waitFor(() -> markers(main).size() == 1 && Math.abs(markers(main).get(0).getPosition().latitude - 22.6) < 1e-4);
		// Locating sends locationactive to the watch.
		assertTrue(server.commandsSent(IMEI).contains("locationactive"));
		// the watch is off: the code's own message
		server.setWatchOnline(IMEI, false);
		// Waits for the first exchange to end, so the second tap starts a new one that meets the
		// offline watch.
		waitFor(() -> main.locusTracker.finished); // the exchange is over
		tap(main.findViewById(R.id.fragment_baidumap_actionbar_ll1));
		waitFor(() -> main.getString(R.string.last_location_is_here).equals(toast()));
	}

	static List<WheelView> wheels(View root) {
		List<WheelView> out = new ArrayList<>();
		collectWheels(root, out);
		return out;
	}

	private static void collectWheels(View v, List<WheelView> out) {
		if (v instanceof WheelView) {
			out.add((WheelView) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectWheels(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** Latitudes of the track's point markers, in the order they were drawn. */
	static List<Double> drawn(MyMainActivity main) {
		List<Double> out = new ArrayList<>();
		for (Marker m : markers(main)) {
			// Rounded to three places, so the fix at 22.5405 compares as 22.541.
			out.add(Math.round(m.getPosition().latitude * 1000) / 1000.0);
		}
		return out;
	}

	@Test
	public void trackPlayback() throws Exception {
		MyMainActivity main = openWithOneWatch(); // its first fix, now, is a point of today's track too
		String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		server.reportTrack(IMEI, 0, day + " 00:10:00,22.51,114.01", day + " 00:11:00,22.52,114.02",
				day + " 00:12:00,22.53,114.03");
		List<Double> all = new ArrayList<>(List.of(22.51, 22.52, 22.53));
		// The current fix joins today's track; it sorts before the three points only when the time
		// now is before 00:12, e.g. first at 00:05, last at 09:00.
		boolean fixFirst = new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date()).compareTo("00:12") < 0;
		all.add(fixFirst ? 0 : 3, 22.541);
		tap(main.findViewById(R.id.fragment_baidumap_actionbar_ll2));
		tap(main.findViewById(R.id.track_image_ok));
		SeekBar seek = main.locusSeekBar;
		// Progress counts points drawn: at 2 the first two of the four show, and the maximum is
		// the point count, 4.
		waitFor(() -> seek.getProgress() == 2);
		assertEquals(4, seek.getMax());
		assertEquals(all.subList(0, 2), drawn(main));
		tap(main.locusPlayButton); // pause
		assertFalse(main.mapController.isPlaying());
		int paused = seek.getProgress();
		// While paused, next and previous step exactly one point each way.
		tap(main.locusNextButton);
		assertEquals(paused + 1, seek.getProgress());
		tap(main.locusPrevButton);
		assertEquals(paused, seek.getProgress());
		// A drag is replayed as start tracking, the new progress, then stop tracking; the whole
		// track must then be drawn.
		main.callback.onStartTrackingTouch(seek); // the user drags the seek bar to the end
		seek.setProgress(4);
		main.callback.onStopTrackingTouch(seek);
		assertEquals(all, drawn(main));
		// Play at the end starts over, so fewer than four points show at first.
		tap(main.locusPlayButton); // at the end, play starts over
		assertTrue(drawn(main).size() < 4);
		waitFor(() -> seek.getProgress() == 4 && !main.mapController.isPlaying());
		assertEquals(all, drawn(main));
		// a range with no points: start at 23:00 in the panel's picker
		tap(main.findViewById(R.id.fragment_baidumap_actionbar_ll2));
		tap(main.findViewById(R.id.start_text));
		PopupWindow picker = shadowOf(app()).getLatestPopupWindow();
		// The fourth wheel set to 23 gives the 23:00 start named above.
		wheels(picker.getContentView()).get(3).setCurrentItem(23);
		tap(((ViewGroup) ((ViewGroup) picker.getContentView()).getChildAt(0)).getChildAt(1)); // OK
		tap(main.findViewById(R.id.track_image_ok));
		waitFor(() -> main.getString(R.string.not_track_info).equals(toast()));
	}

	@Test
	public void mapTypeKeptPerUser() throws Exception {
		MyMainActivity main = openWithOneWatch();
		tap(main.findViewById(R.id.map_uisettings_btn));
		Dialog dialog = ShadowDialog.getLatestDialog();
		((RadioButton) dialog.findViewById(R.id.uisettings_satellite_btn)).performClick();
		// Type 2 is what the store below keeps as SATELLITE.
		assertEquals(2, map(main).getMapType());
		// the next time this user opens the main screen
		controller.pause().stop().destroy();
		MyMainActivity again = launchMain();
		assertEquals(2, map(again).getMapType());
		assertEquals("SATELLITE", SettingsStore.getMapType(app(), AppState.currentUserId));
	}

	@Test
	public void myPhoneBesideWatch() throws Exception {
		LocationClient.setPhonePosition(22.58, 114.08, "深圳市南山区");
		MyMainActivity main = openWithOneWatch();
		runFor(1500);
		tap(main.findViewById(R.id.phone_location_btn));
		assertTrue(map(main).isMyLocationEnabled());
		assertEquals(22.58, map(main).getMyLocationData().latitude, 1e-6);
		// The phone is shown as location data, not as a marker: the watch's is still the only one.
		assertEquals(1, markers(main).size());
		tap(main.findViewById(R.id.phone_location_btn));
		assertFalse(map(main).isMyLocationEnabled());
	}

	/** The screen a side-menu item starts, after its opening animation. */
	private Intent menuItem(MyMainActivity main, int id) throws Exception {
		tap(main.findViewById(R.id.title_bar_left_iv));
		tap(main.findViewById(id));
		runFor(1500);
		return nextStarted();
	}

	@Test
	public void sideMenuOpensScreens() throws Exception {
		MyMainActivity main = openWithOneWatch();
		String tid = server.terminalIdOf(IMEI);
		Intent it = menuItem(main, R.id.custodyLayout);
		assertEquals(SecurityActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(tid, it.getStringExtra("terminalid"));
		it = menuItem(main, R.id.safezoneLayout);
		assertEquals(SafetyActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(tid, it.getStringExtra("terminalid"));
		it = menuItem(main, R.id.numbersetLayout);
		assertEquals(NewFamilySettingActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(tid, ((TerminalListResult) it.getParcelableExtra("terminal")).terminalid);
		it = menuItem(main, R.id.myalarmLayout);
		assertEquals(NewTerminalSettingActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(tid, it.getStringExtra("terminalid"));
		assertEquals(AboutActivity.class.getName(), menuItem(main, R.id.help).getComponent().getClassName());
		assertEquals(SettingActivity.class.getName(), menuItem(main, R.id.reside_setting).getComponent().getClassName());
	}

	@Test
	public void sideMenuAddsWatchWhenNone() throws Exception {
		server.addUser(PHONE, "123456");
		signedIn(PHONE, "123456");
		MyMainActivity main = launchMain();
		// With no watch bound, readiness is awaited through these flags rather than through the
		// watch list.
		waitFor(() -> main.wasRestored && !main.terminalListRequested);
		assertEquals(AddDeviceWithImeiActivity.class.getName(), menuItem(main, R.id.safezoneLayout).getComponent().getClassName());
	}

	@Test
	public void titleListAddRowAndLongPress() throws Exception {
		MyMainActivity main = openWithOneWatch();
		tap(main.findViewById(R.id.title_bar_right_iv));
		ListView list = find(main.listPanel, ListView.class);
		// The last row is the add row.
		shadowOf(list).performItemClick(list.getCount() - 1);
		assertEquals(AddDeviceWithImeiActivity.class.getName(), nextStarted().getComponent().getClassName()); // products "1"
		// A long press on row 1, the watch, opens its settings centre with that terminal.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
		Intent it = nextStarted();
		assertEquals(TerminalSettingCenterActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(server.terminalIdOf(IMEI), ((TerminalListResult) it.getParcelableExtra("terminal")).terminalid);
	}

	@Test
	public void updateFromMenu() throws Exception {
		// Storage is reported mounted before the update is offered; the download then ends in an
		// APK install intent.
		ShadowEnvironment.setExternalStorageState("mounted");
		server.offerUpdate(999, new byte[] { 1, 2, 3 });
		MyMainActivity main = openWithOneWatch();
		menuItemTap(main, R.id.reside_update);
		waitFor(() -> main.getString(R.string.download_last_release_app).equals(toast()));
		waitFor(() -> {
			// Peek, not take, so polling again does not use up the intent.
			Intent i = shadowOf(app()).peekNextStartedActivity();
			return i != null && "application/vnd.android.package-archive".equals(i.getType());
		});
	}

	private void menuItemTap(MyMainActivity main, int id) throws Exception {
		tap(main.findViewById(R.id.title_bar_left_iv));
		tap(main.findViewById(id));
	}

	@Test
	public void callAndListenIn() throws Exception {
		MyMainActivity main = openWithOneWatch();
		tap(main.findViewById(R.id.fragment_baidumap_actionbar_ll3));
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// Calling dials the watch's mobile number from the cached user info.
		assertEquals("tel:" + AppState.userInfoCache.get(server.terminalIdOf(IMEI)).mobile, dial.getDataString());
		tap(main.findViewById(R.id.fragment_baidumap_actionbar_ll4));
		// The dialer is started only after the monitor exchange, so it is awaited.
		waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
		assertEquals(Intent.ACTION_DIAL, nextStarted().getAction());
		assertTrue(server.commandsSent(IMEI).contains("setmonitor phonenumber=" + PHONE));
		server.setWatchOnline(IMEI, false);
		tap(main.findViewById(R.id.fragment_baidumap_actionbar_ll4));
		TextView bar = find(main.loadingBar, TextView.class);
		// With the watch off, the message shows in the loading bar's text, not as a toast.
		waitFor(() -> main.getString(R.string.cannot_monitor_by_power_off).equals(bar.getText().toString()));
	}

	@Test
	public void navigateChooser() throws Exception {
		GeoCoder.putAddress(new LatLng(22.5405, 114.0532), "深圳市福田区");
		MyMainActivity main = openWithOneWatch();
		waitFor(() -> main.findViewById(R.id.navigate_view).isShown());
		tap(main.findViewById(R.id.navigate_view));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		tap(dialog.findViewById(R.id.blinearLayout)); // Baidu map, not installed: the market page
		assertEquals("market://details?id=com.baidu.BaiduMap", nextStarted().getDataString());
		android.content.pm.PackageInfo amap = new android.content.pm.PackageInfo();
		amap.packageName = "com.autonavi.minimap";
		// Once this package is installed, the second choice starts that app directly instead of a
		// market page.
		shadowOf(app().getPackageManager()).installPackage(amap);
		tap(main.findViewById(R.id.navigate_view));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.glinearLayout));
		assertEquals("com.autonavi.minimap", nextStarted().getPackage());
	}

	@Test
	public void kickedFromWatch() throws Exception {
		server.addUser("13800000009", "123456");
		seedWatch("13800000009", "123456", IMEI); // the owner
		server.addUser(PHONE, "123456");
		server.bindWatch(PHONE, IMEI, "小明", "妈妈");
		signedIn(PHONE, "123456");
		MyMainActivity main = openMain();
		// Waits for the push client, so the payload below is received.
		waitFor(() -> main.pushManager != null);
		// Removes this user from the watch on the server, as the owner would.
		server.handle("{\"cmd\":\"kicktermimaluser\",\"terminalid\":\"" + server.terminalIdOf(IMEI) + "\",\"phonenumber\":\"" + PHONE + "\"}");
		android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app(), MyMainActivity.class); // the phone's task list: we are in front
		shadowOf((android.app.ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
		PushManager.deliverPayload(app(), "{}".getBytes());
		runFor(100);
		Intent push; // the receiver starts MainService with the pull command; the test plays the system's part
		// Skips started services until one carries a type extra; with none left,
		// getNextStartedService returns null and this throws.
		while (!(push = shadowOf(app()).getNextStartedService()).hasExtra("type")) {
		}
		// The push intent is handed to the service by hand with start id 2.
		service.onStartCommand(push, 0, 2);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof PromptDialog && ShadowDialog.getLatestDialog().isShowing());
		View ok = ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn);
		// The sure button is pressed with a down and then an up touch event at (1, 1).
		ok.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		ok.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		// Confirming drops the lost watch: the user info cache empties and the list reload
		// finishes.
		waitFor(() -> AppState.userInfoCache.isEmpty() && !main.terminalListRequested);
	}

	@Test
	public void noNetworkTip() throws Exception {
		seedWatch(PHONE, "123456", IMEI);
		signedIn(PHONE, "123456");
		startService();
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network before the screen starts, so it opens with the error tip showing.
		shadowOf(cm).setActiveNetworkInfo(null);
		MyMainActivity main = launchMain();
		NetErrorView tip = find(main.getWindow().getDecorView(), NetErrorView.class);
		assertTrue(tip.isShown());
		// Tapping the tip opens the network warning screen.
		tap(tip);
		assertEquals(NetWorkWarningActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
