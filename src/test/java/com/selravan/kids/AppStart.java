package com.selravan.kids;

import android.app.Activity;
import android.content.Intent;

import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.selravan.kids.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: does the host's part only. The stand-in backend comes up on loopback with the sample
 * reports, MyApplication and MainService are created as Android would, SplashActivity is launched
 * and the looper runs until the next screen shows; that screen's name and texts are printed and a
 * PNG of it is written under target/. Run it with the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		server.setLocateGap(1500);
		server.loadReports(new File("stubs/sample-reports.txt"));
		// the offline maps on offer (hot ones show in the list, the rest by search)
		MKOfflineMap.addCity(131, "北京市", 80 * 1024 * 1024, true);
		MKOfflineMap.addCity(289, "上海市", 60 * 1024 * 1024, true);
		MKOfflineMap.addCity(257, "广州市", 50 * 1024 * 1024, true);
		MKOfflineMap.addCity(340, "深圳市", 40 * 1024 * 1024, false);
		startMainService();
		Robolectric.buildActivity(SplashActivity.class).setup();
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = org.robolectric.Shadows.shadowOf(app()).getNextStartedActivity()) != null);
		Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = launch(type, next[0]);
		runFor(1000);
		System.out.println("screen: " + type.getSimpleName());
		System.out.println("texts: " + texts(screen.getWindow().getDecorView()));
		System.out.println("picture: " + screenshot(screen, "start.png"));
	}
}
