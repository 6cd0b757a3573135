/*
 * Centered confirmation dialog with a transparent background, opened for one silence entry
 * identified by silenceId. onCreate sets the content view before calling setupWindow and
 * initViews. initViews looks up the title, message and both buttons in that layout, so it would
 * find nothing without it. The confirm button is wired to DeleteConfirmListener2 and the cancel
 * button to CancelDeleteListener.
 */
package com.selravan.kids.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.ibk.R;

class DeleteTerminalDialog extends Dialog {

	final SilenceActivity activity;
	String silenceId;

	public DeleteTerminalDialog(SilenceActivity activity, Context context,
			String silenceId) {
		super(context);
		this.activity = activity;
		this.silenceId = silenceId;
	}


	public void setupWindow() {
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog width is taken from AppState.dialogWidth, so changing that value also
		// resizes this dialog.
		lp.width = AppState.dialogWidth;
		window.setAttributes(lp);
		// The transparent window background lets the layout's own shape show instead of the
		// default dialog frame.
		window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	}
	
	public void initViews() {
		TextView deleteTerminalDialogTextView = (TextView) findViewById(R.id.myTerminal);
		deleteTerminalDialogTextView.setText(activity.getString(R.string.delete));
		
		TextView msg = (TextView) findViewById(R.id.dialog_msg_tv);
		msg.setText(activity.getString(R.string.confirm_delete));

		View deleteConfirmBtn = findViewById(R.id.sureBtn);
		// Both buttons react through touch listeners rather than click listeners.
		deleteConfirmBtn.setOnTouchListener(new DeleteConfirmListener2(this));
		
		View deleteCancelBtn = findViewById(R.id.cancelBtn);
		deleteCancelBtn.setOnTouchListener(new CancelDeleteListener(this));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Feature 1 is Window.FEATURE_NO_TITLE. Window features must be requested before
		// setContentView, or the call throws.
		requestWindowFeature(1);
		setContentView(R.layout.dialog_cancelterminal);
		setupWindow();
		initViews();
	}
}
