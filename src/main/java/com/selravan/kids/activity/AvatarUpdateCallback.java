/*
 * Dialog callback that, on confirm, marks the settings activity as having unsaved edits and
 * redraws its head image with IconLoader. The icon is chosen by the sex text shown in the given
 * TextView. Cancel does nothing.
 */
package com.selravan.kids.activity;

import android.graphics.Bitmap;
import android.widget.TextView;

import com.selravan.kids.extra.chooseterminalgallery.IconLoader;
import com.selravan.kids.extra.dialog.DialogActionCallback;
import com.selravan.kids.ibk.R;

class AvatarUpdateCallback implements DialogActionCallback {
	final TerminalSettingCenterActivity activity;
	final TextView view;
	
	AvatarUpdateCallback(TerminalSettingCenterActivity activity, TextView v) {
		this.activity = activity;
		view = v;
	}

	@Override
	public void onConfirm() {
		activity.dirty = true;
		// Sex is 1 only when the view's text exactly equals the male string. Any other text, empty
		// included, maps to 2.
		int sex = activity.getString(R.string.male).equals(view.getText()
				.toString()) ? 1 : 2;
		Bitmap bitmap = IconLoader.loadIcon(
				activity.getApplicationContext(),
				activity.terminal.userterminalid, sex);
		activity.headImageView.setImageBitmap(bitmap);
	}

	@Override
	public void onCancel() {

	}
}
