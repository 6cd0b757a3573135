package com.selravan.kids.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioGroup;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.login.LoginActivity;
import com.selravan.kids.extra.push.MainService;
import com.selravan.kids.ibk.R;

import org.junit.Test;

public class SettingActivityTest extends MainScreenBase {

	@Test
	public void notificationModeKeptAndLogOut() throws Exception {
		MyMainActivity main = mainScreen();
		click(main.findViewById(R.id.reside_setting));
		Intent sent = nextStarted();
		assertEquals(SettingActivity.class.getName(), sent.getComponent().getClassName());
		SettingActivity settings = launch(SettingActivity.class, sent);
		click(settings.findViewById(R.id.show_notify_detail_rl));
		click(settings.findViewById(R.id.notify_radioBtn3));
		assertEquals(settings.getString(R.string.sound_and_vibration), texts(settings.findViewById(R.id.notify_desc_tv)).get(0));
		// The default 1 is read back only if nothing was stored. 3 is the value kept for the third
		// option.
		assertEquals(3, PrefsStore.getInt(app(), "notify_setting", 1));

		// opened again, the screen shows the kept choice
		SettingActivity again = launch(SettingActivity.class, sent);
		assertEquals(R.id.notify_radioBtn3, ((RadioGroup) again.findViewById(R.id.notify_detail_group)).getCheckedRadioButtonId());
		assertEquals(again.getString(R.string.sound_and_vibration), texts(again.findViewById(R.id.notify_desc_tv)).get(0));

		// Clearing first makes sure the next started service is the one started by logging out.
		shadowOf(app()).clearStartedServices();
		click(again.findViewById(R.id.exit_account));
		assertNull(AppState.sessionToken);
		assertNull(AppState.currentUserId);
		assertTrue(AppState.userInfoCache.isEmpty());
		// Logging out stores an empty string rather than removing the key. The null default would
		// show a removed key.
		assertEquals("", PrefsStore.getString(app(), "username", null));
		assertEquals("", PrefsStore.getString(app(), "password", null));
		Intent service = shadowOf(app()).getNextStartedService();
		assertEquals(MainService.class.getName(), service.getComponent().getClassName());
		// The service is told to stop with type 2.
		assertEquals(2, service.getIntExtra("type", 0));
		Intent login = nextStarted();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(again.isFinishing());
		// The main screen under the settings screen is finished too, so Back from login does not
		// return to it.
		assertTrue(main.isFinishing());
		LoginActivity loginScreen = launch(LoginActivity.class, login);
		assertTrue(loginScreen.findViewById(R.id.password_et).isShown());
	}
}
