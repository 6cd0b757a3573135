package com.selravan.kids.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.selravan.kids.AccountTestBase;
import com.selravan.kids.extra.login.LoginActivity;
import com.selravan.kids.ibk.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * Forgotten password, from the login screen: a known number gets a new password by SMS and
 * comes back into the login screen; an unknown number gets the code's own message.
 */
public class GetMessageActivityTest extends AccountTestBase {

	private LoginActivity login;
	private ShadowActivity.IntentForResult started;

	private GetMessageActivity openFromLogin(String typed) throws Exception {
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username_et)).setText(typed);
		click(login.findViewById(R.id.forgotPassword_tv));
		started = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(1, started.requestCode);
		return Robolectric.buildActivity(GetMessageActivity.class, started.intent).setup().get();
	}

	@Test
	public void knownNumberGetsResetAndReturnsToLogin() throws Exception {
		server.addUser("13800138000", "123456");
		startMainService();
		GetMessageActivity reset = openFromLogin("13800138000");
		assertEquals("13800138000", reset.passwordEdit.getText().toString());
		click(reset.completeButton);
		waitFor(reset::isFinishing);

		assertEquals(reset.getString(R.string.sending_sms), toast());
		assertTrue(server.lastSms("13800138000").startsWith("新密码："));
		assertEquals(1, shadowOf(reset).getResultCode());
		((EditText) login.findViewById(R.id.username_et)).setText("");
		shadowOf(login).receiveResult(started.intent, 1, shadowOf(reset).getResultIntent());
		assertEquals("13800138000", ((EditText) login.findViewById(R.id.username_et)).getText().toString());
	}

	@Test
	public void unknownNumberIsRefused() throws Exception {
		startMainService();
		GetMessageActivity reset = openFromLogin("");
		assertFalse(reset.completeButton.isEnabled());
		reset.passwordEdit.setText("13700137000");
		assertTrue(reset.completeButton.isEnabled());
		click(reset.completeButton);
		waitFor(() -> toast() != null);

		assertEquals(reset.getString(R.string.phonenumber_not_exist), toast());
		assertFalse(reset.isFinishing());
	}
}
