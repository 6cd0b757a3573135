package com.selravan.kids.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.selravan.kids.AppTestBase;
import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.push.MainService;

/**
 * Starts the jobs of the side menu, the settings and the about screen where a user starts them:
 * a signed-in account with one watch and the main screen showing it.
 */
public abstract class MainScreenBase extends AppTestBase {
	/**
	 * Account, password and watch IMEI shared by every test that opens the main screen.
	 */
	static final String PHONE = "13800138000";
	static final String PASSWORD = "123456";
	static final String IMEI = "860000000000001";

	/** The account signed in, MainService bound as Android binds it, and the main screen up with the watch. */
	MyMainActivity mainScreen() throws Exception {
		seedWatch(PHONE, PASSWORD, IMEI);
		MainService service = startMainService();
		// Without this, binding to MainService finds no service; it hands back the running
		// service's own binder.
		shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), MainService.class),
				service.onBind(null));
		signedIn(PHONE, PASSWORD);
		MyMainActivity main = launch(MyMainActivity.class, new Intent(app(), MyMainActivity.class));
		// The screen counts as ready only after a watch is chosen and its user info is cached.
		waitFor(() -> AppState.selectedTerminal != null && AppState.userInfoCache.containsKey(AppState.selectedTerminal.terminalid));
		return main;
	}
}
