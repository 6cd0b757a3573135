package com.selravan.kids.extra.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.selravan.kids.AccountTestBase;
import com.selravan.kids.activity.AddDeviceWithImeiActivity;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.login.LoginActivity;
import com.selravan.kids.ibk.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * Register with an SMS code, started from the login screen: ask for the code, enter the one
 * the SMS brought, set a password, register (which logs in), and go back to the login screen with
 * the result the code sets. A taken number and a wrong code get the code's own messages.
 */
public class RegisterActivityTest extends AccountTestBase {

	private LoginActivity login;
	private RegisterActivity register;
	private ShadowActivity.IntentForResult started;

	private void openFromLogin() throws Exception {
		startMainService();
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login.findViewById(R.id.rigister_tv));
		started = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(RegisterActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(2, started.requestCode);
		register = Robolectric.buildActivity(RegisterActivity.class, started.intent).setup().get();
	}

	/** Step one: the number, the agreement (ticked already), next; waits for the server's answer. */
	private void askCode(String phone) throws Exception {
		StepOnePage first = (StepOnePage) register.pages.get(0);
		((EditText) first.getView().findViewById(R.id.register_username_et)).setText(phone);
		assertTrue(first.agreementBox.isChecked());
		assertTrue(first.nextButton.isEnabled());
		click(first.nextButton);
		waitFor(() -> register.step == -1);
	}

	private void enterCodeAndPassword(String code, String password) throws Exception {
		ValidCodePage codePage = (ValidCodePage) register.pages.get(1);
		codePage.codeInput.setText(code);
		click(codePage.nextButton);
		assertEquals(2, register.pager.getCurrentItem());
		PasswordPage passwordPage = (PasswordPage) register.pages.get(2);
		passwordPage.passwordInput.setText(password);
		passwordPage.confirmInput.setText(password);
		click(((ViewGroup) passwordPage.getView()).getChildAt(2));
	}

	private RegisterSuccessPage registerUntilDone() throws Exception {
		openFromLogin();
		askCode("13900139000");
		assertEquals(1, register.pager.getCurrentItem());
		enterCodeAndPassword(server.lastValidCode("13900139000"), "abc123");
		waitFor(() -> register.pages.size() == 4 && register.pager.getCurrentItem() == 3);
		return (RegisterSuccessPage) register.pages.get(3);
	}

	@Test
	public void registerWithSmsCodeLogsInAndReturnsToLogin() throws Exception {
		RegisterSuccessPage done = registerUntilDone();
		assertEquals(register.getString(R.string.add_watch), done.actionButton.getText().toString());
		assertEquals("13900139000", PrefsStore.getString(app(), "username", null));
		assertEquals("abc123", PrefsStore.getString(app(), "password", null));
		click(done.actionButton);
		assertTrue(register.isFinishing());
		assertEquals(200, shadowOf(register).getResultCode());

		shadowOf(login).receiveResult(started.intent, 200, null);
		Intent next = shadowOf(app()).getNextStartedActivity();
		assertEquals(AddDeviceWithImeiActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("gomainact", next.getStringExtra("finish_operation"));
	}

	@Test
	public void backFromSuccessPageFillsLoginScreen() throws Exception {
		registerUntilDone();
		click(register.findViewById(R.id.title_bar_left_iv));
		assertTrue(register.isFinishing());
		assertEquals(2, shadowOf(register).getResultCode());

		shadowOf(login).receiveResult(started.intent, 2, shadowOf(register).getResultIntent());
		assertEquals("13900139000", ((EditText) login.findViewById(R.id.username_et)).getText().toString());
		assertEquals("abc123", ((EditText) login.findViewById(R.id.password_et)).getText().toString());
		assertTrue(login.findViewById(R.id.login_btn).isEnabled());
	}

	@Test
	public void takenNumberAndWrongCodeAreRefused() throws Exception {
		server.addUser("13800138000", "123456");
		openFromLogin();
		askCode("13800138000");
		assertEquals(register.getString(R.string.username_exists), toast());
		assertEquals(0, register.pager.getCurrentItem());

		askCode("13900139000");
		enterCodeAndPassword(server.lastValidCode("13900139000") + "9", "abc123");
		waitFor(() -> register.step == -1);
		assertEquals(register.getString(R.string.validcode_wrong), toast());
		assertEquals(2, register.pager.getCurrentItem());
	}
}
