package com.selravan.kids.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.selravan.kids.AppTestBase;
import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.push.MainService;
import com.selravan.kids.ibk.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The main screen's jobs, each from where a user starts it after logging in. */
@Config(shadows = RealSleepClock.class)
public class MyMainActivityTest extends AppTestBase {
	static final String PHONE = "13800000001";
	static final String IMEI = "860000000000001";
	static final String IMEI2 = "860000000000002";

	MainService service;

	/** The statics a fresh process starts with (they survive between tests of one JVM). */
	@Before
	public void freshProcess() {
		PrefsStore.preferences = null;
		AppState.terminalList = null;
		AppState.selectedTerminal = null;
		AppState.userInfoCache.clear();
		AppState.terminalConfigCache.clear();
		AppState.debugMode = true;
		AppState.isTracking = false;
		AppState.isNetworkAvailable = false;
		GeoCoder.clearAddresses();
	}

	/** Starts MainService, binds it as Android would, and opens the main screen as LoginActivity does. */
	private MyMainActivity openMain() throws Exception {
		service = startMainService();
		shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), MainService.class),
				service.onBind(new Intent(app(), MainService.class)));
		MyMainActivity main = launch(MyMainActivity.class, new Intent(app(), MyMainActivity.class));
		waitFor(() -> AppState.terminalList != null && !AppState.userInfoCache.isEmpty() && !main.terminalListRequested);
		return main;
	}

	/** One watch, signed in, main screen open and the watch's fix on the map. */
	private MyMainActivity openWithOneWatch() throws Exception {
		seedWatch(PHONE, "123456", IMEI);
		signedIn(PHONE, "123456");
		MyMainActivity main = openMain();
		waitFor(() -> markers(main).size() == 1);
		return main;
	}

	static BaiduMap map(MyMainActivity main) {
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

	/** The text of the latest toast (ToastUtil shows it in its own view). */
	static String toast() {
		android.widget.Toast t = ShadowToast.getLatestToast();
		return t == null ? null : String.join("", texts(t.getView()));
	}

	private long lastTap;

	/** A user's tap: the screen ignores taps within 400 ms (wall clock) of the last one. */
	void tap(View view) throws Exception {
		long wait = lastTap + 410 - System.currentTimeMillis();
		if (wait > 0) {
			Thread.sleep(wait);
		}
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
		assertNull(AppState.selectedTerminal);
	}

	@Test
	public void chooseWatchShowsPositionAndSteps() throws Exception {
		seedWatch(PHONE, "123456", IMEI);
		server.registerWatch(IMEI2, "KIDW000000000002", "13900000002");
		server.bindWatch(PHONE, IMEI2, "小红", "妈妈");
		server.reportPosition(IMEI2, 22.55, 114.06, 70, null);
		GeoCoder.putAddress(new LatLng(22.55, 114.06), "深圳市福田区");
		server.reportSteps(IMEI2, null, 1234);
		signedIn(PHONE, "123456");
		MyMainActivity main = openMain();
		waitFor(() -> markers(main).size() == 2);
		tap(main.findViewById(R.id.title_bar_right_iv));
		ListView list = find(main.listPanel, ListView.class);
		shadowOf(list).performItemClick(3); // header, all, 小明, 小红
		waitFor(() -> markers(main).size() == 1 && "深圳市福田区".equals(text(main, R.id.infowindow_address_tv)));
		assertEquals(server.terminalIdOf(IMEI2), AppState.selectedTerminal.terminalid);
		assertEquals("小红", text(main, R.id.title_bar_terminal_name_tv));
		assertEquals("70%", text(main, R.id.infowindow_battery_tv));
		waitFor(() -> "1234".equals(text(main, R.id.step_count_tv)));
		// polled again a minute later: the watch has moved
		server.reportPosition(IMEI2, 22.56, 114.07, 60, null);
		runFor(60000);
		waitFor(() -> markers(main).size() == 1 && Math.abs(markers(main).get(0).getPosition().latitude - 22.56) < 1e-4);
		assertEquals("60%", text(main, R.id.infowindow_battery_tv));
	}

	@Test
	public void locateNow() throws Exception {
		MyMainActivity main = openWithOneWatch();
		server.reportPosition(IMEI, 22.6, 114.1, 80, null);
		tap(main.findViewById(R.id.fragment_baidumap_actionbar_ll1));
		waitFor(() -> markers(main).size() == 1 && Math.abs(markers(main).get(0).getPosition().latitude - 22.6) < 1e-4);
		assertTrue(server.commandsSent(IMEI).contains("locationactive"));
		// the watch is off: the code's own message
		server.setWatchOnline(IMEI, false);
		waitFor(() -> main.locusTracker.finished); // the exchange is over
		tap(main.findViewById(R.id.fragment_baidumap_actionbar_ll1));
		waitFor(() -> main.getString(R.string.last_location_is_here).equals(toast()));
	}
}
