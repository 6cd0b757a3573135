/*
 * Receives network replies for the family settings screen as Messages keyed by what, and applies
 * them to NewFamilySettingActivity's fields. Each case reads message.obj as the raw reply string:
 * null means no connection, and a parse code of 0 means success. Successful edits, deletions and
 * additions call requestFamilyData to reload the screen, while failures dismiss waitDialog and
 * usually show a toast. The watcher-list and white-list replies always end in onRequestFinished.
 * The 1038 reply can chain a DeleteTerminalParams request while configPending is set, and the
 * handler clears that flag afterwards.
 */
package com.selravan.kids.activity;

import android.os.Message;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.net.DeleteTerminalParams;
import com.selravan.kids.extra.net.QueryFriendResult;
import com.selravan.kids.extra.net.QueryUserTerminalInfoResult;
import com.selravan.kids.extra.net.QueryWatcherListResult;
import com.selravan.kids.extra.net.QueryWhiteListResult;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.selravan.kids.extra.net.TerminalListResult;
import com.selravan.kids.ibk.R;

import java.util.Iterator;
import java.util.List;

class FamilySettingHandler extends CancellableHandler {
	final NewFamilySettingActivity activity;

	FamilySettingHandler(NewFamilySettingActivity newFamilySettingActivity) {
		activity = newFamilySettingActivity;
	}

	// Syncs the owner flag of the current terminal with the fetched terminal list
	private void onBindSuccess(String s) {
		// The type token carries the generic List type, so the parser builds TerminalListResult
		// elements rather than untyped maps.
		List<TerminalListResult> list = (List<TerminalListResult>) NetClient
				.parseResult((new TerminalListTypeToken2(this)).getType(), s);
		Iterator<TerminalListResult> iterator = list.iterator();
		TerminalListResult terminallistresult;

		// Scans until an entry's terminalid equals the current terminal's id. If no entry matches,
		// the method returns without changing anything.
		do {
			if (!iterator.hasNext()) {
				return;
			}

			terminallistresult = (TerminalListResult) iterator.next();
		} while (!activity.terminal.terminalid
				.equals(terminallistresult.terminalid));

		// Only on a mismatch do both the activity's terminal and the entry that findTerminal
		// returns for the same id take the fetched flag, so the two copies agree. For example, a
		// local 0 and a fetched 1 make both 1.
		if (activity.terminal.isowner != terminallistresult.isowner) {
			activity.terminal.isowner = terminallistresult.isowner;
			activity.findTerminal(activity.terminal.terminalid).isowner = activity.terminal.isowner;
			return;
		} else {

			return;
		}
	}

	/**
	 * The default label sits mid-switch but only catches codes no case lists, because Java matches
	 * case labels regardless of their order.
	 */
	public void handleMessage(Message message) {
		switch (message.what) {
		// A null or failed terminal-list reply is ignored with no toast and no dialog change.
		case 1004:
			String s = (String) message.obj;
			if (s != null) {
				if (NetClient.parseCode(s) == 0)
					onBindSuccess(s);
			}
			break;

		case 1058:
			String s10 = (String) message.obj;
			if (s10 != null) {
				if (NetClient.parseCode(s10) == 0) {
					activity.watcherList = (List<QueryWatcherListResult>) NetClient
							.parseResult(
									(new WatcherListTypeToken(this)).getType(),
									s10);
				}
			}
			// Runs even when the reply is null or failed, so the activity still learns this
			// request ended; watcherList then keeps its previous value.
			activity.onRequestFinished();
			break;
		case 1005:
			String s1 = (String) message.obj;
			if (s1 != null) {
				if (NetClient.parseCode(s1) == 0) {
					// On success the config is stored on the activity and also cached in AppState
					// under the terminal id, so other screens can reuse it.
					activity.terminalConfig = (TerminalConfigResult) NetClient
							.parseResult(TerminalConfigResult.class, s1);
					AppState.terminalConfigCache.put(
							activity.terminal.terminalid,
							activity.terminalConfig);
					// wechatEnabled becomes true only when the wechat field equals exactly 1; any
					// other value, including 2, gives false.
					activity.wechatEnabled = activity.terminalConfig.wechat == 1;
				}
			}
			break;
		case 1007:
			// Dismissed before the reply is checked, so every outcome closes the dialog. A
			// non-zero code does nothing further: no toast, and the activity stays open.
			activity.waitDialog.dismiss();
			String s2 = (String) message.obj;
			if (s2 != null) {
				if (NetClient.parseCode(s2) == 0) {
					AppState.isTracking = true;
					activity.finish();
				}
			} else {
				ToastUtil.showShort(activity.getApplicationContext(),
						activity.getString(R.string.app_no_connection));
			}
			break;

		// Both codes share one handling. Success reloads the family data, while a failed code or
		// no connection dismisses waitDialog with the matching toast; waitDialog is dismissed here
		// only on those failure paths.
		case 1069:
		case 1023:
			String s4 = (String) message.obj;
			if (s4 != null) {
				if (NetClient.parseCode(s4) == 0) {
					activity.requestFamilyData();
				} else {
					activity.waitDialog.dismiss();
					ToastUtil.showShort(activity.getApplicationContext(),
							activity.getString(R.string.modify_failed));
				}
			} else {
				activity.waitDialog.dismiss();
				ToastUtil.showShort(activity.getApplicationContext(),
						activity.getString(R.string.app_no_connection));
			}
			break;

		// Same flow as the modify replies above, but a failed code shows the delete-failed toast.
		case 1068:
		case 1024:
			String s5 = (String) message.obj;
			if (s5 != null) {
				if (NetClient.parseCode(s5) == 0) {
					activity.requestFamilyData();
				} else {
					activity.waitDialog.dismiss();

					ToastUtil.showShort(activity.getApplicationContext(),
							activity.getString(R.string.delete_failed));
				}
			} else {
				activity.waitDialog.dismiss();
				ToastUtil.showShort(activity.getApplicationContext(),
						activity.getString(R.string.app_no_connection));
			}
			break;

		// Same flow again, with the add-failed toast on a failed code.
		case 1022:
			String s7 = (String) message.obj;
			if (s7 != null) {
				if (NetClient.parseCode(s7) == 0) {

					activity.requestFamilyData();
				} else {

					activity.waitDialog.dismiss();
					ToastUtil.showShort(activity.getApplicationContext(),
							activity.getString(R.string.add_failed));
				}
			} else {
				activity.waitDialog.dismiss();
				ToastUtil.showShort(activity.getApplicationContext(),
						activity.getString(R.string.app_no_connection));
			}
			break;
		case 1063:
			String s8 = (String) message.obj;
			if (s8 != null) {
				if (NetClient.parseCode(s8) == 0) {

					activity.requestFamilyData();
					// updateParams was stored by UserTerminalInfoEditCallback before its request
					// was sent. Its terminal id selects the cached user info, whose relation is
					// then set to the new value. A null updateParams or a missing cache entry
					// skips this patch.
					if (activity.updateParams != null) {
						QueryUserTerminalInfoResult result = AppState.userInfoCache
								.get(activity.updateParams.getTerminalid());
						if (result != null) {
							result.relation = activity.updateParams
									.getRelation();
						}
					}
				} else {

					activity.waitDialog.dismiss();
					ToastUtil.showShort(activity.getApplicationContext(),
							activity.getString(R.string.modify_failed));
				}
			} else {
				activity.waitDialog.dismiss();
				ToastUtil.showShort(activity.getApplicationContext(),
						activity.getString(R.string.app_no_connection));
			}
			break;
		default:
			break;

		case 1038:
			String s13 = (String) message.obj;
			if (s13 != null) {
				if (NetClient.parseCode(s13) == 0) {
					// With configPending set, success sends a DeleteTerminalParams request for the
					// current terminal through requestCallback instead of reloading.
					if (activity.configPending) {

						NetClient
								.dispatchRequest(
										activity.requestCallback,
										new DeleteTerminalParams(
												AppState.sessionToken,
												AppState.currentUserId,
												activity.terminal.terminalid),
										activity.getApplicationContext());
					} else {

						// Otherwise isowner is cleared on both the activity's terminal and the
						// findTerminal entry, keeping the two copies in step before the reload.
						activity.terminal.isowner = 0;
						activity.findTerminal(activity.terminal.terminalid).isowner = 0;
						activity.requestFamilyData();
					}
				} else {

					// A failed code only dismisses waitDialog, with no toast, unlike the other
					// cases.
					activity.waitDialog.dismiss();
				}
			} else {
				activity.waitDialog.dismiss();
				ToastUtil.showShort(activity.getApplicationContext(),
						activity.getString(R.string.app_no_connection));
			}
			// Cleared on every path, including failures, so a later 1038 reply chains a delete
			// only if the flag is set again.
			activity.configPending = false;
			break;

		case 1021:
			String s14 = (String) message.obj;
			if (s14 != null && NetClient.parseCode(s14) == 0) {
				activity.whiteList = (List<QueryWhiteListResult>) NetClient
						.parseResult(
								(new WhiteListTypeToken(this)).getType(), s14);
			}
			// As with the watcher list, this runs whether or not the reply parsed.
			activity.onRequestFinished();
			break;
		case 1067:
			String s15 = (String) message.obj;
			if (s15 != null && NetClient.parseCode(s15) == 0) {
				// Only a successful reply reaches showFriends; null or failed replies are dropped
				// without any feedback.
				QueryFriendResult queryFriendResult = NetClient.parseResult(QueryFriendResult.class, s15);
				activity.showFriends(queryFriendResult);
			}
			break;
		// Same flow as the other delete replies, with the delete-failed toast.
		case 1051:
			String s16 = (String) message.obj;
			if (s16 != null) {
				if (NetClient.parseCode(s16) == 0) {

					activity.requestFamilyData();
				} else {

					activity.waitDialog.dismiss();
					ToastUtil.showShort(activity.getApplicationContext(),
							activity.getString(R.string.delete_failed));
				}
			} else {
				activity.waitDialog.dismiss();
				ToastUtil.showShort(activity.getApplicationContext(),
						activity.getString(R.string.app_no_connection));
			}
			break;
		}
	}
}
