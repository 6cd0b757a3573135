/*
 * Message loop of MainService that drives the push sync. Local commands (1, 5, 6, 7, 8, 9, 100,
 * 2015) start requests or call kickListener. Replies 1040 to 1044, 1065 and 1066 carry JSON in
 * msg.obj, and null means the request failed. A 1044 reply fans out per terminal, adding one to
 * MainService.pendingCount for each request it sends. Replies 1041, 1042 and 1066 each call
 * decrementAndNotify whether or not they succeeded, so the count goes back down as they arrive. A
 * null 1065 retries command 100 after 1 s; null 1040 and 1044 retry commands 1 and 5 after 60 s.
 */
package com.selravan.kids.extra.push;

import android.os.Message;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.net.GetPushNotificationParams;
import com.selravan.kids.extra.net.GetPushNotificationResult;
import com.selravan.kids.extra.net.GetServiceIPParams;
import com.selravan.kids.extra.net.GetServiceIPResult;
import com.selravan.kids.extra.net.QueryChatMsgParams;
import com.selravan.kids.extra.net.QueryChatMsgResult;
import com.selravan.kids.extra.net.TerminalReadParams;
import com.selravan.kids.extra.net.TerminalReadResult;
import com.selravan.kids.extra.net.UpdatePushNotificationParams;
import com.selravan.kids.extra.net.UserReadParams;
import com.selravan.kids.extra.net.UserReadResult;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

class ServiceHandler extends CancellableHandler {

	final MainService service;

	ServiceHandler(MainService mainService) {
		this.service = mainService;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1065: { // service address response
				String jsonData = (String) msg.obj;
				if (null != jsonData) {
					GetServiceIPResult result = new Gson().fromJson(jsonData, GetServiceIPResult.class);
					// Host, port and loggedIn change only on code 0; a non-zero code schedules no
					// retry.
					if (result.code == 0) {
						AppState.serverHost = result.result.ip;
						AppState.serverPort = result.result.port;
						AppState.loggedIn = true;
					}
				} else {
					sendEmptyMessageDelayed(100, 1000);
				}

				break;
			}
			case 1040: { // push settings update response
				String jsonData = (String) msg.obj;
				if (null != jsonData) {
					int code = NetClient.parseCode(jsonData);
					// A successful update flips pushStatus, so 1 becomes 0 and any other value
					// becomes 1.
					if (code == 0)
						service.pushStatus = service.pushStatus == 1 ? 0 : 1;
				} else {
					sendEmptyMessageDelayed(1, 60 * 1000);
				}
				break;
			}
			case 1041: { // user records response
				String jsonData = (String) msg.obj;
				service.doNothing(jsonData);
				if (null != jsonData) {
					int code = NetClient.parseCode(jsonData);
					if (code == 0) {
						UserReadResult result = NetClient.parseResult(UserReadResult.class, jsonData);
						service.insertUserRecords(result);
					}
				}

				// Runs even for null or failed replies, so each 1041 reply matches one increment
				// made in case 1044.
				service.decrementAndNotify();
				break;
			}
			case 1042: { // terminal records response
				String jsonData = (String) msg.obj;
				service.doNothing(jsonData);
				if (null != jsonData) {
					int code = NetClient.parseCode(jsonData);

					if (code == 0) {
						TerminalReadResult result = NetClient.parseResult(TerminalReadResult.class, jsonData);
						service.insertTerminalRecords(result);
					}
				}

				service.decrementAndNotify();
				break;
			}
			case 5: { // load push counts
				// Without a stored userKey nothing is sent and no retry is scheduled.
				if (null != service.userKey) {
					NetClient.dispatchRequest(
							this,
							new GetPushNotificationParams(service.userKey, service.userId),
							service);
				}
				break;
			}
			case 1: { // update push settings
				if (null != service.userKey) {
					// Requests the opposite of the current pushStatus, 1 gives 0 and anything else
					// gives 1, which is the same flip the 1040 reply applies.
					NetClient.dispatchRequest(
							this,
							new UpdatePushNotificationParams(
									service.userKey, service.userId, service.pushSession, service.targetUserId,
									service.pushStatus != 1 ? 1 : 0),
							service);
				}
				break;
			}
			case 1066: { // chat messages response
				String jsonData = (String) msg.obj;
				if (null != jsonData) {
					int code = NetClient.parseCode(jsonData);
					if (code == 0) {
						QueryChatMsgResult queryChatMsgResult = NetClient.parseResult(QueryChatMsgResult.class, jsonData);
						service.insertChatMessages(queryChatMsgResult);
					}
				}
				service.decrementAndNotify();

				break;
			}
			case 1044: { // push counts response
				String jsonData = (String) msg.obj;
				if (null != jsonData) {
					int code = NetClient.parseCode(jsonData);
					if (code == 0) {
						GetPushNotificationResult result = NetClient.parseResult(GetPushNotificationResult.class, jsonData);

						// A terminal with usercount 2, terminalcount 0, chatcount 0 and imgcount 1
						// adds 2 to pendingCount and sends a UserRead and a QueryChatMsg request.
						for (int i = 0; i < result.terminallist.length; i++) {
							GetPushNotificationResult.MessageCount mc = result.terminallist[i];
							if (0 != mc.usercount) {
								MainService.pendingCount++;
								NetClient.dispatchRequest(
										this,
										new UserReadParams(service.userKey, service.userId, mc.terminalid),
										service);
							}
							if (0 != mc.terminalcount) {
								MainService.pendingCount++;
								NetClient.dispatchRequest(
										this,
										new TerminalReadParams(service.userKey, service.userId, mc.terminalid),
										service);
							}

							// Chat and image counts share one request, so both being non-zero
							// still adds only 1.
							if (0 != mc.chatcount || 0 != mc.imgcount) {
								MainService.pendingCount++;
								NetClient.dispatchRequest(
										this,
										new QueryChatMsgParams(service.userId, service.userKey, mc.terminalid),
										service);
							}
						}
					}
				} else {
					sendEmptyMessageDelayed(5, 60 * 1000);
				}
				break;
			}
			case 8: { // user kicked
				// msg.obj must hold a KickUser here; the kick is dropped when no listener is
				// registered.
				UserReadResult.KickUser kickUser = (UserReadResult.KickUser) msg.obj;

				if (service.kickListener != null)
					service.kickListener.onKickUser(kickUser);

				break;
			}
			case 9: { // one terminal config load finished
				// Each TerminalConfigLoader sends one message 9; onSessionEnd runs on the one that
				// brings badgeCount to exactly 0.
				if (--service.badgeCount == 0) {
					if (service.kickListener != null)
						service.kickListener.onSessionEnd();
				}
				break;
			}
			case 6: {
				service.cleanOrphanIcons();
				break;
			}
			case 100: { // request service address
				// The reply comes back to this handler as 1065.
				NetClient.dispatchServiceIpRequest(this, new GetServiceIPParams(AppState.currentTerminalName), service);
				break;
			}
			case 7: { // reload stored user key and id
				// Credentials are reloaded from prefs first, so later commands 1 and 5 use the
				// stored key and id.
				service.userKey = PrefsStore.getString(service.getApplicationContext(), "userkey", null);
				service.userId = PrefsStore.getString(service.getApplicationContext(), "userid", null);
				if (null != service.userKey)
					NetClient.dispatchRequest(service.handler, new GetPushNotificationParams(service.userKey, service.userId), service.getApplicationContext());

				break;
			}
			case 2015: {
				// Command 2015 starts the push SDK with the service's application.
				PushManager.getInstance().initialize(service.getApplication());
				break;
			}
			default:
				break;
		}
	}

}
