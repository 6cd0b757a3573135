/*
 * Runnable that downloads a terminal's icon and records the outcome in preferences under the key
 * made of the terminal id plus "icon", then posts message 888 to the main activity's handler. The
 * activity is held only weakly, so a pending download does not keep it alive. If the activity is
 * gone once the download returns, nothing is stored and nothing is posted.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.TerminalUtils;

import java.lang.ref.WeakReference;

class IconDownloadTask implements Runnable {
	private String terminalId;
	private String iconUrl;
	private WeakReference<MyMainActivity> activityRef;

	public IconDownloadTask(String tid, String iconUrl,
			MyMainActivity activity) {
		terminalId = tid;
		this.iconUrl = iconUrl;
		activityRef = new WeakReference<MyMainActivity>(activity);
	}

	public void run() {
		int result = NetClient.downloadFile(AppState.sessionToken, terminalId,
				iconUrl);
		MyMainActivity activity = activityRef.get();
		if (activity != null) {
			// A result of 101 stores the icon URL. A result of -1 stores one of three AppState
			// values chosen by gender: 1, 2, or anything else. Any other result leaves the
			// preference unchanged but still posts the message.
			if (result == 101) {
				PrefsStore.putString2(activity, terminalId + "icon", iconUrl);
			} else if (result == -1) {
				int gender = TerminalUtils
						.getGenderByUserTerminalId(terminalId);
				if (gender == 1) {
					PrefsStore.putString2(activity, terminalId + "icon",
							AppState.terminalId);
				} else if (gender == 2) {
					PrefsStore.putString2(activity, terminalId + "icon",
							AppState.accountName);
				} else {
					PrefsStore.putString2(activity, terminalId + "icon",
							AppState.userId);
				}
			}
			CancellableHandler handler = activity.getHandler();
			// Skips posting when the handler is null or already cancelled.
			if (handler != null && !handler.cancelled) {
				handler.sendEmptyMessage(888);
			}
		}
	}
}
