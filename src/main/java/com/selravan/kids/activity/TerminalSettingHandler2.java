/*
 * Dispatches the settings screen's network replies and UI messages by msg.what, writing the
 * results into TerminalSettingCenterActivity fields, AppState caches and PrefsStore. A null
 * msg.obj means no reply arrived; several cases answer it with a no-connection toast. A non-zero
 * code is ignored without a message. Several cases keep the terminal's owner flag matching across
 * activity.terminal, the record returned by findTerminal, and the settings page mode.
 */
package com.selravan.kids.activity;

import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.net.GetUserTerminalListParams;
import com.selravan.kids.extra.net.GetUserTerminalListResult;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.selravan.kids.extra.net.TerminalListResult;
import com.selravan.kids.extra.viewpager.QrCodePagerItem;
import com.selravan.kids.extra.viewpager.SettingPagerItem;
import com.selravan.kids.ibk.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

class TerminalSettingHandler2 extends CancellableHandler {

	final TerminalSettingCenterActivity activity;

	TerminalSettingHandler2(TerminalSettingCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String json;
		switch (msg.what) {
		// Save reply. On success, the edited info becomes the saved info and the dirty and
		// submitting flags are cleared. The activity closes if a save-then-close was pending.
		case 1037: {
			activity.loadingDialog.dismiss();
			json = (String) msg.obj;
			if (json != null) {
				if (NetClient.parseCode(json) == 0) {
					activity.dirty = false;
					ToastUtil.showShort(activity.getApplicationContext(),
							activity.getString(R.string.info_update_success));
					activity.terminalInfo = activity.editedInfo;
					AppState.isNetworkAvailable = true;
					activity.submitting = false;
					if (activity.pendingSave) {
						activity.finish();
					}
				}
			} else {
				ToastUtil.showShort(activity.getApplicationContext(), activity
						.getString(R.string.app_no_connection));
			}
			// pendingSave is cleared on every path, failure included, so a failed save does not
			// leave the close request set for the next reply.
			activity.pendingSave = false;
			break;
		}
		// SMS switch reply. SmsSwitchListener held the switch at its old state, so on success it
		// is flipped here.
		case 1053: {
			activity.loadingDialog.dismiss();
			json = (String) msg.obj;
			if (json != null) {
				int code = NetClient.parseCode(json);
				if (code == 0) {
					// The listener is detached during the flip so setChecked does not start
					// another request, then a fresh one is attached.
					activity.pendingSwitch.setOnCheckedChangeListener(null);
					activity.pendingSwitch.setChecked(!activity.pendingSwitch.isChecked());
					activity.pendingSwitch.setOnCheckedChangeListener(new SmsSwitchListener(this));
					if (activity.pendingSwitch.isChecked()) {
						// terminalConfigCache must already hold this terminal's config, which case
						// 1005 stores; otherwise get returns null and this line throws.
						AppState.terminalConfigCache.get(activity.terminal.terminalid).smsopen = 1;
						ToastUtil.showShort(activity.getApplicationContext(), 
								"低电或紧急情况, 发送短信通知");
					} else {
						AppState.terminalConfigCache.get(activity.terminal.terminalid).smsopen = 0;
						ToastUtil.showShort(activity.getApplicationContext(), 
								"低电或紧急情况, 不发送短信通知");
					}
				}
			} else {
				ToastUtil.showShort(activity.getApplicationContext(),
						activity.getString(R.string.app_no_connection));
			}
			break;
		}
		// On success, sets the tracking flag and closes the screen. On no reply, shows a fixed
		// network-check toast.
		case 1007: {
			activity.loadingDialog.dismiss();
			json = (String) msg.obj;
			if (json != null) {
				int code = NetClient.parseCode(json);
				if (code == 0) {
					AppState.isTracking = true;
					activity.finish();
				}
			} else {
				ToastUtil.showShort(activity.getApplicationContext(),
						"请检查网络连接");
			}
			break;
		}
		// Follower list reply, requested from case 1004 when the user becomes owner. A missing
		// list becomes an empty one, so followers is non-null after any successful reply.
		case 1046: {
			json = (String) msg.obj;
			if (json != null) {
				int code = NetClient.parseCode(json);
				if (code == 0) {
					GetUserTerminalListResult r = NetClient
							.parseResult(GetUserTerminalListResult.class, json);
					activity.followers = r.terminaluserlist;
					if (activity.followers == null) {
						activity.followers = new ArrayList<>();
					}
				}
			}
			break;
		}
		// Admin transfer reply. On success, the user is no longer owner: page 1 switches to mode
		// 0, and both copies of the terminal record get isowner 0.
		case 1038: {
			activity.loadingDialog.dismiss();
			json = (String) msg.obj;
			if (json != null) {
				int code = NetClient.parseCode(json);
				if (code == 0) {
					ToastUtil.showShort(activity.getApplicationContext(),
							"移交管理员成功");
					((SettingPagerItem) activity.pages.get(1)).setMode(0);
					activity.terminal.isowner = 0;
					activity.findTerminal(activity.terminal.terminalid).isowner = 0;
				}
			} else {
				ToastUtil.showShort(activity.getApplicationContext(),
						activity.getString(R.string.app_no_connection));
			}
			break;
		}
		// Terminal list reply. Finds this terminal by id and copies its isowner if it changed,
		// into both activity.terminal and findTerminal's record. Only the first matching id is
		// examined.
		case 1004:
			json = (String) msg.obj;
			if (json != null) {
				int code = NetClient.parseCode(json);
				if (code == 0) {
					List<TerminalListResult> list = NetClient.parseResult(
							new TerminalListTypeToken3(this).getType(), json);
					boolean changed = false;
					for (TerminalListResult t : list) {
						if (activity.terminal.terminalid.equals(t.terminalid)) {
							if (activity.terminal.isowner != t.isowner) {
								activity.terminal.isowner = t.isowner;
								changed = true;
								activity.findTerminal(activity.terminal.terminalid).isowner = activity.terminal.isowner;
							}
							break;
						}
					}
					// On a change, the settings page mode follows isowner. A new owner also
					// requests the follower list, answered here as 1046, and sees the admin guide
					// text; a non-owner's guide text is cleared.
					if (changed) {
						((SettingPagerItem) activity.pages.get(1))
								.setMode(activity.terminal.isowner);
						if (activity.terminal.isowner == 1) {
							NetClient.dispatchRequest(
									this,
									new GetUserTerminalListParams(
											AppState.sessionToken,
											AppState.currentUserId,
											activity.terminal.terminalid),
									activity.getApplicationContext());
							activity.guideTextView.setText(activity.getString(R.string.admin_permission));
						} else {
							activity.guideTextView.setText("");
						}
					}
				}
			}
			break;
		// Icon upload reply. The raw reply, even when null, is stored under userterminalid +
		// "icon" (for example "42icon" for id 42) before saveUserInfo runs.
		case 1000: {
			activity.loadingDialog.dismiss();
			json = (String) msg.obj;
			PrefsStore.putString2(activity.getApplicationContext(),
					activity.terminal.userterminalid + "icon", json);
			activity.saveUserInfo();
			AppState.isNetworkAvailable = true;
			break;
		}
		case 999:
			activity.loadingDialog.dismiss();
			ToastUtil.showShort(activity.getApplicationContext(),
					activity.getString(R.string.upload_pic_failure));
			break;
		// Opens the soft keyboard for editText. SHOW_FORCED keeps it open until it is explicitly
		// hidden.
		case 10:
			activity.inputMethodManager.showSoftInput(activity.editText,
					InputMethodManager.SHOW_FORCED);
			break;
		// Config reply. The parsed config is cached in memory by terminalid and saved in prefs as
		// JSON under "TerminalConfigParams" + userterminalid. It is then pushed to page 2, and
		// page 1's mode is refreshed. The casts require page 1 to be a SettingPagerItem and page 2
		// a QrCodePagerItem.
		case 1005:
			activity.loadingDialog.dismiss();
			json = (String) msg.obj;
			if (json != null) {
				int code = NetClient.parseCode(json);
				if (code == 0) {
					activity.terminalConfig = NetClient.parseResult(
							TerminalConfigResult.class, json);
					AppState.terminalConfigCache.put(activity.terminal.terminalid,
							activity.terminalConfig);
					PrefsStore.putString2(activity.getApplicationContext(),
							"TerminalConfigParams"
									+ activity.terminal.userterminalid,
							new Gson().toJson(activity.terminalConfig));
					((QrCodePagerItem) activity.pages.get(2))
							.setConfig(activity.terminalConfig);
					((SettingPagerItem) activity.pages.get(1)).setMode(activity.terminal.isowner);
				}
			} else {
				ToastUtil.showShort(activity.getApplicationContext(),
						activity.getString(R.string.app_no_connection));
			}
			break;
		}
	}
}
