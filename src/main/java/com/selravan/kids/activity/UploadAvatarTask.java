/*
 * Background job that saves the bitmap to a file and uploads it. A result of 100 sends message
 * 1000 carrying the file name; any other result sends empty message 999.
 */
package com.selravan.kids.activity;

import android.graphics.Bitmap;
import android.os.Message;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.BitmapUtil;
import com.selravan.kids.extra.NetClient;

import java.lang.ref.WeakReference;

class UploadAvatarTask implements Runnable {

	private Bitmap bitmap;

	private String fileName;

	private String userId;

	/**
	 * Held weakly so a pending upload does not keep the handler alive. The outcome is dropped if
	 * the handler is gone or cancelled.
	 */
	private WeakReference<CancellableHandler> activityRef;

	public UploadAvatarTask(Bitmap bitmap, String fileName, String userId,
			CancellableHandler activity) {
		this.bitmap = bitmap;
		this.fileName = fileName;
		this.userId = userId;
		this.activityRef = new WeakReference<CancellableHandler>(activity);
	}

	@Override
	public void run() {
		BitmapUtil.saveBitmap(bitmap, fileName);
		int result = NetClient.uploadFile(AppState.sessionToken, userId,
				fileName);
		CancellableHandler activity = activityRef.get();
		if (activity != null && !activity.cancelled) {
			if (result == 100) {
				Message msg = Message.obtain();
				msg.what = 1000;
				msg.obj = fileName;
				activity.sendMessage(msg);
			} else {
				activity.sendEmptyMessage(999);
			}
		}
	}

}
