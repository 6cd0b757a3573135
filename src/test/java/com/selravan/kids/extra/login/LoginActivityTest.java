package com.selravan.kids.extra.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;

import com.selravan.kids.AccountTestBase;
import com.selravan.kids.activity.MyMainActivity;
import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.push.MainService;
import com.selravan.kids.ibk.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Log in: a good account reaches the main screen (which opens) and is saved; a wrong
 * password and an empty field are refused with the code's own messages.
 */
public class LoginActivityTest extends AccountTestBase {

	private LoginActivity login;

	private void type(String username, String password) {
		((EditText) login.findViewById(R.id.username_et)).setText(username);
		((EditText) login.findViewById(R.id.password_et)).setText(password);
	}

	@Test
	public void goodAccountOpensMainScreenAndIsSaved() throws Exception {
		seedWatch("13800138000", "123456", "860000000000011");
		MainService service = startMainService();
		// the host hands the service's binder to whoever binds to it
		shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), MainService.class), service.onBind(null));
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type("13800138000", "123456");
		click(login.findViewById(R.id.login_btn));
		waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);

		Intent main = nextStarted();
		assertEquals(MyMainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertEquals("13800138000", PrefsStore.getString(app(), "username", null));
		assertEquals("123456", PrefsStore.getString(app(), "password", null));
		assertEquals(AppState.sessionToken, PrefsStore.getString(app(), "userkey", null));
		assertEquals(AppState.currentUserId, PrefsStore.getString(app(), "userid", null));
		assertTrue(AppState.isRecording);

		MyMainActivity screen = launch(MyMainActivity.class, main);
		runFor(2000);
		assertFalse(screen.isFinishing());
	}

	@Test
	public void wrongPasswordAndEmptyFieldAreRefused() throws Exception {
		server.addUser("13800138000", "123456");
		startMainService();
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type("13800138000", "654321");
		click(login.findViewById(R.id.login_btn));
		waitFor(() -> toast() != null);
		assertEquals(login.getString(R.string.account_password_wrong), toast());
		assertNull(shadowOf(app()).getNextStartedActivity());
		assertNull(PrefsStore.getString(app(), "username", null));

		type("13800138000", "");
		assertFalse(login.findViewById(R.id.login_btn).isEnabled());
		type("13800138000", "  ");
		click(login.findViewById(R.id.login_btn));
		assertEquals(login.getString(R.string.input_empty), toast());
		assertFalse(login.waitDialog.isShowing());
	}
}
