/*
 * Confirmation dialog for clearing a SecurityActivity's messages. onCreate removes the title bar,
 * inflates the layout, centres a transparent window and then wires the two buttons: one deletes,
 * one only dismisses.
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

class DeleteLogDialog extends Dialog {
	final SecurityActivity activity;
	public DeleteLogDialog(SecurityActivity activity,Context context) {
		super(context);
		this.activity = activity;
	}
	public void setWindowLayout() {
		Window w = getWindow();
		w.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = w.getAttributes();
		// The width comes from AppState.dialogWidth, read when the window is laid out.
		lp.width = AppState.dialogWidth;
		w.setAttributes(lp);
		// A transparent window background lets the layout's own drawables decide how the dialog
		// looks.
		w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void initViews() {
		((TextView) findViewById(R.id.myTerminal)).setText(activity.getString(R.string.delete));
		((TextView) findViewById(R.id.dialog_msg_tv)).setText(activity.getString(R.string.confirm_clear_message));
		findViewById(R.id.sureBtn).setOnTouchListener(new DeleteConfirmListener(this));
		findViewById(R.id.cancelBtn).setOnTouchListener(new DeleteLogDismissListener(this));
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_cancelterminal);
		setWindowLayout();
		// This runs after setContentView, because findViewById needs the inflated layout.
		initViews();
	}
}
