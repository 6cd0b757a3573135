/*
 * Confirmation dialog for deleting one notice of a DetachNoticeActivity, picked by noticeId.
 * onCreate drops the title and loads the dialog_cancelterminal layout. It then centers the window
 * at AppState.dialogWidth on a transparent background, sets the heading and message texts, and
 * wires the confirm and cancel touch listeners.
 */
package com.selravan.kids.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.ibk.R;

class DeleteNoticeDialog extends Dialog {

	final DetachNoticeActivity activity;

	String noticeId;

	public DeleteNoticeDialog(DetachNoticeActivity activity, Context context, String noticeId) {
		super(context);
		this.noticeId = noticeId;
		this.activity = activity;
	}

	public void applyWindowLayout() {
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog width comes from AppState.dialogWidth.
		lp.width = AppState.dialogWidth;
		window.setAttributes(lp);
		// A transparent window background lets the layout's own drawing show without the default
		// dialog background behind it.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void initButtons() {
		((TextView) findViewById(R.id.myTerminal)).setText(activity.getString(R.string.delete));
		((TextView) findViewById(R.id.dialog_msg_tv)).setText(activity.getString(R.string.confirm_delete));
		findViewById(R.id.sureBtn).setOnTouchListener(new DeleteConfirmTouchListener(DeleteNoticeDialog.this));
		findViewById(R.id.cancelBtn).setOnTouchListener(new DeleteCancelTouchListener(DeleteNoticeDialog.this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_cancelterminal);
		applyWindowLayout();
		// initButtons needs the content view already set, because it finds its views by id.
		initButtons();
	}

}
