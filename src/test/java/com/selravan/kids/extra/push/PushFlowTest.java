package com.selravan.kids.extra.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.igexin.sdk.PushManager;
import com.selravan.kids.PushTestBase;
import com.selravan.kids.activity.MyMainActivity;
import com.selravan.kids.extra.AppState;
import com.selravan.kids.ibk.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PushFlowTest extends PushTestBase {

	/** Hands the intent the app started for MainService to the running service, as Android does. */
	private void deliverToService(MainService service) {
		Intent started = shadowOf(app()).getNextStartedService();
		assertNotNull("nothing started MainService", started);
		assertEquals(MainService.class.getName(), started.getComponent().getClassName());
		service.onStartCommand(started, 0, 1);
	}

	@Test
	public void clientIdReachesServer() throws Exception {
		seedWatch("13800000001", "123456", "860000000000001");
		signedIn("13800000001", "123456");
		MainService service = startMainService();
		PushManager.deliverClientId(app(), "cid-42");
		runFor(100);
		deliverToService(service);
		waitFor(() -> "cid-42 1".equals(server.pushClientOf("13800000001")));
		waitFor(() -> service.pushStatus == 1);
	}

	@Test
	public void newAlertReachesApp() throws Exception {
		seedWatch("13800000002", "123456", "860000000000002");
		signedIn("13800000002", "123456");
		MainService service = startMainService();
		// statics other tests may have left: the main screen loads its own lists
		emptyPushDb();
		MainService.pendingCount = 0;
		AppState.selectedTerminal = null;
		AppState.terminalList = null;
		AppState.userInfoCache.clear();
		shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), MainService.class),
				service.onBind(new Intent(app(), MainService.class)));
		MyMainActivity main = launch(MyMainActivity.class, new Intent(app(), MyMainActivity.class));
		waitFor(() -> AppState.userInfoCache.size() == 1);
		View redPoint = main.findViewById(R.id.title_red_point);
		assertNotEquals(View.VISIBLE, redPoint.getVisibility());
		// the user has gone to another app: the system's top task is not ours
		ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
		other.topActivity = new ComponentName("com.android.launcher", "Home");
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(other));
		shadowOf(app()).clearStartedServices();

		server.reportSos("860000000000002", null);
		PushManager.deliverPayload(app(), "new".getBytes());
		runFor(100);
		deliverToService(service);
		waitFor(() -> redPoint.getVisibility() == View.VISIBLE);
		try (Cursor c = app().getContentResolver().query(MyContentProvider.sosUri, null, null, null, null)) {
			assertEquals(1, c.getCount());
		}
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
		String text = shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString();
		assertTrue(text, text.contains("1"));

		// a newer system lists only this app's own tasks, and none while only the service runs
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.emptyList());
		server.reportSos("860000000000002", null);
		PushManager.deliverPayload(app(), "new".getBytes());
		runFor(100);
		deliverToService(service);
		waitFor(() -> shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString().contains("2"));
	}
}
