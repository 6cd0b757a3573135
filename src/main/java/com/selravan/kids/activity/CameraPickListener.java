/*
 * Touch handler for the avatar dialog's camera button. On release it starts image capture if
 * external storage is mounted, shows a storage-check toast if not, and then closes the dialog.
 */
package com.selravan.kids.activity;

import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.ibk.R;

class CameraPickListener implements View.OnTouchListener {

	final AvatarSourceDialog dialog;

	CameraPickListener(AvatarSourceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		int action = motionEvent.getAction();

		if (action == MotionEvent.ACTION_UP) {

			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED))
				dialog.activity.captureImage();
			else
				ToastUtil.showShort(dialog.activity.getApplicationContext(),
						dialog.activity.getString(R.string.check_sdcard));
			dialog.dismiss();
		}
		// False keeps the event unconsumed for the button's default handling.
		return false;
	}
}
