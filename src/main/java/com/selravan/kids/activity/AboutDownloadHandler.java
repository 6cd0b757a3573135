/*
 * Parses the JSON string carried by message 1064 with Gson and, when its code is 0, stores
 * result.url in the activity's downloadUrl; a null payload, a nonzero code or any other message
 * leaves that field unchanged.
 */
package com.selravan.kids.activity;

import android.os.Message;

import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.net.GetDownloadUrlResult;
import com.google.gson.Gson;

class AboutDownloadHandler extends CancellableHandler {

	final AboutActivity activity;

	AboutDownloadHandler(AboutActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1064:
			String rawData = (String) msg.obj;
			if (rawData != null) {
				GetDownloadUrlResult r = new Gson().fromJson(rawData, GetDownloadUrlResult.class);
				if (r.code == 0) {
					activity.downloadUrl = r.result.url;
				}
			}
			break;
		}
	}
}
