package com.selravan.kids.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.selravan.kids.AccountTestBase;
import com.selravan.kids.AppTestBase;
import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.dialog.UpdateAppDialog;
import com.selravan.kids.extra.login.LoginActivity;
import com.selravan.kids.ibk.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: the service learns the server's address, the splash checks for an update and
 * logs a saved account in, or sends a new user to the guide and then the login screen.
 */
public class SplashActivityTest extends AccountTestBase {

	private Intent splashUntilNext() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
		return next[0];
	}

	@Test
	public void savedAccountLogsInAndOpensMainScreen() throws Exception {
		server.addUser("13800138000", "123456");
		PrefsStore.putString2(app(), "username", "13800138000");
		PrefsStore.putString2(app(), "password", "123456");
		AppState.serverHost = "localhost";
		AppState.sessionToken = null;

		startMainService();
		assertEquals("127.0.0.1", AppState.serverHost);
		assertTrue(AppState.loggedIn);

		Intent next = splashUntilNext();
		assertEquals(MyMainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(AppState.isRecording);
		assertTrue(AppState.sessionToken != null && AppState.sessionToken.length() > 0);
		assertEquals("1", PrefsStore.getString(app(), "products", null));
	}

	@Test
	public void withoutAccountGuideOnFirstRunElseLogin() throws Exception {
		startMainService();
		assertEquals(GuideActivity.class.getName(), splashUntilNext().getComponent().getClassName());

		PrefsStore.putBoolean2(app(), "showguide", false);
		assertEquals(LoginActivity.class.getName(), splashUntilNext().getComponent().getClassName());
	}

	@Test
	public void beforeServerAddressSavedAccountOpensMainWithStoredKey() throws Exception {
		PrefsStore.putString2(app(), "username", "13800138000");
		PrefsStore.putString2(app(), "password", "123456");
		PrefsStore.putString2(app(), "userkey", "storedkey");
		PrefsStore.putString2(app(), "userid", "10001");

		assertEquals(MyMainActivity.class.getName(), splashUntilNext().getComponent().getClassName());
		assertEquals("storedkey", AppState.sessionToken);
		assertEquals("10001", AppState.currentUserId);
	}

	@Test
	public void savedAccountWithWrongPasswordIsSentToLogin() throws Exception {
		server.addUser("13800138000", "123456");
		PrefsStore.putBoolean2(app(), "showguide", false);
		PrefsStore.putString2(app(), "username", "13800138000");
		PrefsStore.putString2(app(), "password", "654321");
		startMainService();

		assertEquals(LoginActivity.class.getName(), splashUntilNext().getComponent().getClassName());
		assertEquals(app().getString(R.string.login_again), toast());
	}

	@Test
	public void offeredUpdateShowsDialogThenGoesOn() throws Exception {
		server.offerUpdate(99, new byte[2048], "修复若干问题");
		PrefsStore.putBoolean2(app(), "showguide", false);
		startMainService();
		Robolectric.buildActivity(SplashActivity.class).setup();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateAppDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(AppTestBase.texts(dialog.getWindow().getDecorView()).contains("修复若干问题"));

		tap(dialog.findViewById(R.id.sureBtn));
		Intent download = shadowOf(app()).getNextStartedService();
		assertEquals(2016, download.getIntExtra("type", 0));
		assertTrue(download.getStringExtra("url").endsWith("/apk/99.apk"));
		waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
