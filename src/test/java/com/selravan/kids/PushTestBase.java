package com.selravan.kids;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.sdk.PushManager;
import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.push.DatabaseHelper;
import com.selravan.kids.extra.push.MainService;

import java.util.Collections;
import java.util.concurrent.Callable;

/** For the push, message centre and chat tests: a signed-in owner with one watch and the service running. */
public abstract class PushTestBase extends AppTestBase {
	protected MainService service;
	protected String terminalId;

	/**
	 * Seeds an owner with one watch, signs in, starts MainService, and loads the watch list and
	 * the child's profile into AppState as the main screen does after login.
	 */
	protected String ownerWithWatch(String phone, String imei) throws Exception {
		// Clear push.db before seeding; otherwise rows from an earlier test would show up in this
		// one.
		emptyPushDb();
		terminalId = seedWatch(phone, "123456", imei);
		signedIn(phone, "123456");
		service = startMainService();
		watchesLoaded();
		// Only one watch is seeded, so index 0 is that watch.
		AppState.selectedTerminal = AppState.terminalList.get(0);
		// the system's task list: the app is in front (as on a phone while the user is in it)
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app(), MainService.class);
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		return terminalId;
	}

	/** push.db's helper is a static of the app and outlives a test: start from empty tables. */
	protected void emptyPushDb() {
		SQLiteDatabase db = DatabaseHelper.getInstance(app()).getWritableDatabase();
		// Only rows are deleted, so the tables the helper created stay in place. The android_* and
		// sqlite_* system tables are skipped.
		try (Cursor c = db.rawQuery("select name from sqlite_master where type = 'table' and name not like 'android%' and name not like 'sqlite%'", null)) {
			while (c.moveToNext()) {
				db.delete(c.getString(0), null, null);
			}
		}
	}

	/** Hands every intent the app started for MainService to the running service, as Android does. */
	protected void deliverStartedServices() {
		Intent started;
		// getNextStartedService removes each intent as it returns it, so every intent is handed
		// over once. Intents for other services are dropped, not kept for later.
		while ((started = shadowOf(app()).getNextStartedService()) != null) {
			if (MainService.class.getName().equals(started.getComponent().getClassName())) {
				service.onStartCommand(started, 0, 1);
			}
		}
	}

	/** The push cloud's "new data" notice; the service pulls until the condition holds. */
	protected void pushNotice(Callable<Boolean> until) throws Exception {
		PushManager.deliverPayload(app(), "new".getBytes());
		// Let the payload handler run and start the service before the started intents are
		// collected. Without this the queue would still be empty.
		runFor(100);
		deliverStartedServices();
		waitFor(until);
	}
}
