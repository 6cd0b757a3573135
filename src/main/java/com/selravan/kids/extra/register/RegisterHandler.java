/*
 * Handles each response of the registration chain, where msg.obj carries the response string and
 * null leads to a no-connection toast. A success either moves the pager forward or sends the next
 * request through this same handler: register, then login, then terminal list. A failure sets
 * activity.step to -1, -2 or -3, which tells RegisterActivity.goToStep(3) which request to resend.
 */
package com.selravan.kids.extra.register;

import android.os.Message;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.net.LoginParams;
import com.selravan.kids.extra.net.LoginResult;
import com.selravan.kids.extra.net.TerminalListParams;
import com.selravan.kids.extra.net.TerminalListResult;
import com.selravan.kids.ibk.R;

import java.util.List;
import java.util.Locale;

class RegisterHandler extends CancellableHandler {
	final RegisterActivity activity;

	RegisterHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			String response = (String) msg.obj;
			if (response != null) {
				int code = NetClient.parseCode(response);
				if (code == 0) {
					if (activity.pages.size() < 2) {
						activity.pages.add(new ValidCodePage(activity));
						activity.pagerAdapter.notifyDataSetChanged();
					}
					// The username is shown on the code page only when the locale equals
					// simplified Chinese exactly.
					if (Locale.SIMPLIFIED_CHINESE.equals(activity.getResources().getConfiguration().locale)) {
						((ValidCodePage) activity.pages.get(1)).showUsername(activity.registerParams.getUsername());
					}
					activity.pager.setCurrentItem(1);
					activity.titleView.setText(activity.getString(R.string.input_validcode));
					// Starts the countdown from the activity's current value, 120 unless a tick is
					// already running.
					activity.countdownHandler.sendEmptyMessage(1);
				} else if (code == 2) {
					ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.username_exists));
				}
			} else {
				ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.app_no_connection));
			}
			// Reset on every outcome, so the next tap on next can send a new request.
			activity.step = -1;
			break;
		case 1001:
			response = (String) msg.obj;
			if (response != null) {
				int code = NetClient.parseCode(response);
				if (code == 0) {
					// Step stays 3 here, so goToStep(3) calls are ignored while the chained login
					// runs.
					NetClient.dispatchRequest(this, new LoginParams(activity.registerParams.getUsername(), activity.registerParams.getUserpwd()), activity.getApplicationContext());
				} else if (code == 6) {
					ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.validcode_wrong));
					activity.step = -1;
				} else {
					activity.step = -1;
				}
			} else {
				ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.app_no_connection));
				activity.step = -1;
			}
			break;
		case 1002:
			response = (String) msg.obj;
			if (response != null) {
				int code = NetClient.parseCode(response);
				if (code == 0) {
					// Stores username, password, userkey, userid and products, and records the
					// session in AppState before fetching the terminal list.
					LoginResult result = NetClient.parseResult(LoginResult.class, response);
					PrefsStore.putString2(activity.getApplicationContext(), "username", activity.registerParams.getUsername());
					PrefsStore.putString2(activity.getApplicationContext(), "password", activity.registerParams.getUserpwd());

					PrefsStore.putString2(activity.getApplicationContext(), "userkey", result.userkey);
					PrefsStore.putString2(activity.getApplicationContext(), "userid", result.userid);
					PrefsStore.putString2(activity.getApplication(), "products", result.products);
					AppState.isRecording = true;
					AppState.currentUserId = result.userid;
					AppState.sessionToken = result.userkey;
					NetClient.dispatchRequest(this, new TerminalListParams(result.userkey, result.userid), activity.getApplicationContext());
				} else {
					// -2 makes the next goToStep(3) send only the login again, not the
					// registration.
					activity.step = -2;
				}
			} else {
				activity.step = -2;
			}
			break;
		case 1004:
			response = (String) msg.obj;
			if (response != null) {
				int code = NetClient.parseCode(response);
				if (code == 0) {
					// The TypeToken subclass carries the generic List type, which Gson needs to
					// build TerminalListResult elements.
					List<TerminalListResult> results = (List<TerminalListResult>) NetClient.parseResult(new TerminalListTypeToken(this).getType(), response);
					RegisterSuccessPage page = new RegisterSuccessPage(activity);
					// An empty list gives the success page addWatchText, which later makes
					// goToStep(4) return result 200; a non-empty list gives openAppText.
					if(results.isEmpty()) {
						page.setInfo(RegisterActivity.addWatchText,activity.registerParams.getUsername(),activity.registerParams.getUserpwd());
					} else {
						page.setInfo(activity.openAppText, activity.registerParams.getUsername(), activity.registerParams.getUserpwd());
					}
					// Added without a size check; it is expected to land at index 3, after the
					// three earlier pages.
					activity.pages.add(page);
					activity.pagerAdapter.notifyDataSetChanged();
					activity.pager.setCurrentItem(3);
					activity.titleView.setText(activity.getString(R.string.register_success));
				} else {
					// -3 makes the next goToStep(3) resend only the terminal-list request.
					activity.step = -3;
				}
			} else {
				activity.step = -3;
			}
			break;
		}
	}
}
