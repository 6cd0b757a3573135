/*
 * Centered confirmation dialog for deleting a watch from the terminal settings screen. It sets its
 * title and builds a prompt that appends the watch name, read from the activity's name field, and
 * colors that name. It then gives the confirm and cancel buttons touch listeners that hold this
 * dialog. Window setup and view binding run in onCreate after setContentView, because the views
 * they look up exist only then.
 */
package com.selravan.kids.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.ibk.R;

class CancelTerminalDialog2 extends Dialog {

	final TerminalSettingCenterActivity activity;

	public CancelTerminalDialog2(TerminalSettingCenterActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	public void setupWindow() {
		Window w = getWindow(); 
		w.setGravity(Gravity.CENTER);
		android.view.WindowManager.LayoutParams lp = w.getAttributes();
		// The dialog width comes from AppState.dialogWidth as a pixel value.
		lp.width = AppState.dialogWidth;
		w.setAttributes(lp);

		getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}

	public void bindViews() {
		TextView titleTv = (TextView) findViewById(R.id.myTerminal);
		titleTv.setText(activity.getString(R.string.delete_watch));

		TextView msgTv = (TextView) findViewById(R.id.dialog_msg_tv);
		String watchName = activity.nameTextView.getText().toString().trim();
		String warnText = activity.getString(R.string.confirm_delete_watch)
				+ watchName + "?";
		SpannableStringBuilder spanText = new SpannableStringBuilder(warnText);
		// The colored span starts at a fixed index of 7 and runs for the length of the trimmed
		// name. For a five-character name it covers indices 7 to 12 and paints them in the app
		// blue.
		spanText.setSpan(new ForegroundColorSpan(activity
				.getResources().getColor(R.color.app_blue)), 7,
				7 + watchName.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		msgTv.setText(spanText);
		findViewById(R.id.sureBtn).setOnTouchListener(new DeleteWatchConfirmListener(this));

		findViewById(R.id.cancelBtn).setOnTouchListener(new DeleteWatchCancelListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dialog_cancelterminal);

		setupWindow();
		bindViews();
	}

}
