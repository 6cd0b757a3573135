/*
 * Handles network replies for the watch volume screen. Every reply first closes the wait dialog. A
 * null body means no connection, and only bodies that parse to code 0 are acted on. Message 1005
 * carries the terminal config, which is cached and drives both seek bars. Message 1071 confirms a
 * save.
 */
package com.selravan.kids.activity;

import android.os.Message;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.selravan.kids.ibk.R;
import com.google.gson.Gson;

class VolumeResultHandler extends CancellableHandler {

	final WatchVolumeActivity activity;

	VolumeResultHandler(WatchVolumeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.waitDialog.dismiss();
		String result = (String) msg.obj;
		if (result == null) {
			ToastUtil.showShort(activity.getApplicationContext(),
					activity.getString(R.string.app_no_connection));
			return;
		}
		if (NetClient.parseCode(result) == 0) {
			switch (msg.what) {
			case 1005:
				String data = (String) msg.obj;
				if (NetClient.parseCode(data) == 0) {
					activity.config = NetClient.parseResult(
							TerminalConfigResult.class, data);
					// The config is stored twice: in the in-memory cache keyed by terminal id, and
					// as JSON in preferences under a key built from the user-terminal id.
					AppState.terminalConfigCache.put(activity.terminalId,
							activity.config);
					PrefsStore.putString2(activity.getApplicationContext(),
							"TerminalConfigParams"
									+ TerminalUtils
											.getUserTerminalId(activity.terminalId),
							new Gson().toJson(activity.config));

					// Volume levels map to seek bar positions: 0 goes to 0, 1 to 50, and any other
					// value to 100.
					activity.ringVol = activity.config.ring_vol;
					activity.callVol = activity.config.call_vol;
					if (activity.ringVol == 0)
						activity.ringSeekBar.setProgress(0);
					else if (activity.ringVol == 1)
						activity.ringSeekBar.setProgress(50);
					else
						activity.ringSeekBar.setProgress(100);

					if (activity.callVol == 0)
						activity.callSeekBar.setProgress(0);
					else if (activity.callVol == 1)
						activity.callSeekBar.setProgress(50);
					else
						activity.callSeekBar.setProgress(100);
				} else {
					ToastUtil.showShort(activity.getApplicationContext(),
							activity.getString(R.string.app_no_connection));
				}
				break;
			case 1071:
				ToastUtil.showShort(activity.getApplicationContext(), "设置手表音量成功");
				// On save, the cached config takes the chosen volumes when 1005 has filled the
				// cache.
				if (AppState.terminalConfigCache.get(activity.terminalId) != null) {
					AppState.terminalConfigCache.get(activity.terminalId).call_vol = activity.callVol;
					AppState.terminalConfigCache.get(activity.terminalId).ring_vol = activity.ringVol;
				}
				break;
			}
		}
	}

}
