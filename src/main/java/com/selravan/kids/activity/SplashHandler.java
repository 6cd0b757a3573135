/*
 * Handles the splash screen's messages: the login reply (1002), the new-app check reply (1047),
 * and message 0, which calls checkUpdate. The login case fills AppState with the user id and
 * session key and sets activity.state, which SplashDismissListener reads. The update case fills
 * newAppResult and hasUpdate, and SplashUpdateCallback takes the download URL from newAppResult.
 */
package com.selravan.kids.activity;

import android.os.Message;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.net.GetNewAppResult;
import com.selravan.kids.extra.net.LoginResult;
import com.selravan.kids.ibk.R;

class SplashHandler extends CancellableHandler {
		final SplashActivity activity;
		SplashHandler(SplashActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void handleMessage(Message msg) {
			String json;
			switch (msg.what) {
			case 1002:
				json = (String) msg.obj;
				if (json != null) {
					int code = NetClient.parseCode(json);
					// Only code 0 counts as a valid login. Any other code asks the user to log in
					// again (state 2).
					if (code == 0) {
						AppState.isRecording = true;
						LoginResult r = NetClient.parseResult(LoginResult.class, json);
						AppState.currentUserId = r.userid;
						AppState.sessionToken = r.userkey;
						// The products string from the login reply is saved under the "products"
						// key.
						PrefsStore.putString2(activity.getApplication(), "products", r.products);
						activity.state = 1;
					} else {
						ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.login_again));
						activity.state = 2;
					}
				} else {
					// no response: fall back to the stored login
					AppState.sessionToken = PrefsStore.getString(activity, "userkey", null);
					AppState.currentUserId = PrefsStore.getString(activity, "userid", null);
					activity.state = 1;
				}
				break;
			case 1047:
				json = (String) msg.obj;
				// A missing reply is dropped, and hasUpdate keeps whatever value it had.
				if (json == null) {
					return;
				}
				int code = NetClient.parseCode(json);
				if (code == 0) {
					activity.newAppResult = NetClient.parseResult(GetNewAppResult.class, json);
					// An update counts only when the reply carries a URL.
					if (activity.newAppResult.url != null) {
						String version = PrefsStore.getString(activity.getApplicationContext(), "new_app_version", null);
						// A version that differs from the stored one is saved, and ignore_new_app
						// is reset to false, so an earlier "ignore" does not hide a newer version.
						// The same version keeps the stored ignore choice. Both branches set
						// hasUpdate.
						if(!activity.newAppResult.ver.equals(version)) {
							PrefsStore.putString2(activity.getApplicationContext(), "new_app_version", activity.newAppResult.ver);
							PrefsStore.putBoolean2(activity.getApplicationContext(), "ignore_new_app", false);
							activity.hasUpdate = true;
						} else {
							activity.hasUpdate = true;
						}
					}
				}
				break;
			case 0:
				activity.checkUpdate();
				break;
			}
		}
	}
