/*
 * Shows a centred confirm-delete dialog for the alarm list. It reuses a shared layout, overwrites
 * that layout's title and message, and hands its confirm and cancel buttons to touch listeners
 * that receive the dialog.
 */
package com.selravan.kids.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.ibk.R;

public class AlarmDeleteDialog extends Dialog {

	String key;

    final AlarmListActivity activity;
	public AlarmDeleteDialog(final AlarmListActivity activity, Context context, String key) {
		super(context);
        this.activity = activity;
		this.key = key;
	}

	public void setupWindow() {
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams wlp = window.getAttributes();

		// The dialog width is taken from AppState.dialogWidth as a pixel value.
		wlp.width = AppState.dialogWidth;
		window.setAttributes(wlp);
		// A fully transparent window background lets the layout's own background show instead of
		// the default dialog frame.
		window.setBackgroundDrawable(new ColorDrawable(0));
	}

	public void bindButtons() {
		((TextView) findViewById(R.id.myTerminal)).setText(activity.getString(R.string.delete));
		((TextView) findViewById(R.id.dialog_msg_tv)).setText(activity.getString(R.string.confirm_delete));
		findViewById(R.id.sureBtn).setOnTouchListener(new SureTouchListener2(this));
		findViewById(R.id.cancelBtn).setOnTouchListener(new CancelTouchListener2(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView. bindButtons must come after it,
		// because findViewById reads the inflated layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_cancelterminal);
		setupWindow();
		bindButtons();
	}

}
