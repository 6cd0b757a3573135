package com.selravan.kids.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.ibk.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AlterActivityTest extends MainScreenBase {

	@Test
	public void checksWrongOldPasswordAndChange() throws Exception {
		server.addUser(PHONE, PASSWORD);
		startMainService();
		signedIn(PHONE, PASSWORD);
		SettingActivity settings = launch(SettingActivity.class, new Intent(app(), SettingActivity.class));
		// In settings, about_layout is the row that opens AlterActivity.
		click(settings.findViewById(R.id.about_layout));
		Intent sent = nextStarted();
		assertEquals(AlterActivity.class.getName(), sent.getComponent().getClassName());
		AlterActivity alter = launch(AlterActivity.class, sent);

		// These four are refused on the device before any request: empty fields, 5 characters, new
		// equal to old, and a mismatched confirmation.
		assertEquals(alter.getString(R.string.input_empty), submit(alter, "", "", ""));
		assertEquals(alter.getString(R.string.alter_password_error1), submit(alter, PASSWORD, "12345", "12345"));
		assertEquals(alter.getString(R.string.alter_password_error2), submit(alter, PASSWORD, PASSWORD, PASSWORD));
		assertEquals(alter.getString(R.string.alter_password_error3), submit(alter, PASSWORD, "654321", "654320"));
		submit(alter, "111111", "654321", "654321");
		// A wrong old password is refused by the server, so its toast arrives later.
		waitFor(() -> alter.getString(R.string.old_password_wrong).equals(toast()));
		// With the server down the change fails, and the saved password must stay the old one.
		server.stop();
		submit(alter, PASSWORD, "654321", "654321");
		waitFor(() -> alter.getString(R.string.app_no_connection).equals(toast()));
		assertEquals(PASSWORD, PrefsStore.getString(app(), "password", null));
		server.start();

		submit(alter, PASSWORD, "654321", "654321");
		waitFor(() -> alter.getString(R.string.password_modified).equals(toast()));
		assertTrue(alter.isFinishing());
		assertEquals("654321", PrefsStore.getString(app(), "password", null));

		// the next start logs in with the saved new password and goes to the main screen
		Robolectric.buildActivity(SplashActivity.class).setup();
		Intent[] next = new Intent[1];
		// A one-element array lets the lambda keep the intent it took from the queue.
		waitFor(() -> (next[0] = org.robolectric.Shadows.shadowOf(app()).getNextStartedActivity()) != null);
		assertEquals(MyMainActivity.class.getName(), next[0].getComponent().getClassName());
	}

	private String submit(AlterActivity alter, String old, String next, String confirm) throws Exception {
		((EditText) alter.findViewById(R.id.alter_oldpwd_edittext)).setText(old);
		((EditText) alter.findViewById(R.id.alter_newpwd_edittext)).setText(next);
		((EditText) alter.findViewById(R.id.alter_confirmpwd_edittext)).setText(confirm);
		click(alter.findViewById(R.id.alter_button_textview));
		// For refusals made on the device, the toast is already set when click returns.
		return toast();
	}
}
