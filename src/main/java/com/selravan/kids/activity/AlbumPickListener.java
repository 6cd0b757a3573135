/*
 * Touch listener for the avatar dialog's album button. On finger release it opens the gallery
 * picker if external storage is mounted, shows a storage-check toast if not, and closes the dialog
 * either way.
 */
package com.selravan.kids.activity;

import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.ibk.R;

class AlbumPickListener implements View.OnTouchListener {

	final AvatarSourceDialog dialog;

	AlbumPickListener(AvatarSourceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		int action = motionEvent.getAction();

		if (action == MotionEvent.ACTION_UP) {

			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED))
				dialog.activity.pickImageFromGallery();
			else
				ToastUtil.showShort(dialog.activity.getApplicationContext(),
						dialog.activity.getString(R.string.check_sdcard));
			dialog.dismiss();
		}
		// Returning false leaves the event unconsumed, so the button keeps its normal touch
		// handling.
		return false;
	}
}
