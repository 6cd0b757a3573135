/*
 * Centred, untitled dialog that asks to confirm deleting one message item of a MessageFragment.
 * onCreate drops the title, sets the layout, sizes the window and then wires the two buttons. The
 * confirm and cancel touch listeners read fragment and item back from this dialog.
 */
package com.selravan.kids.extra.push;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selravan.kids.activity.MessageItem;
import com.selravan.kids.extra.AppState;
import com.selravan.kids.ibk.R;

class DeleteDialog extends Dialog {

	final MessageFragment fragment;
	/**
	 * The entry the confirm listener deletes and removes from fragment.items.
	 */
	MessageItem item;

	public DeleteDialog(MessageFragment messageFragment, Context context, MessageItem item) {
		super(context);
		this.fragment=messageFragment;
		this.item = item;
	}

	public void setupWindow() {
		Window window = this.getWindow();
		window.setGravity(Gravity.CENTER);

		WindowManager.LayoutParams lp = window.getAttributes();
		// Only the width is forced, from AppState.dialogWidth; the height stays as the layout sets
		// it.
		lp.width = AppState.dialogWidth;
		window.setAttributes(lp);
		// Colour 0 is fully transparent, so the default window frame does not show around the
		// layout.
		window.setBackgroundDrawable(new ColorDrawable(0));
	}

	public void initViews() {
		// The view with id myTerminal serves as the dialog title.
		TextView titleTv = (TextView) findViewById(R.id.myTerminal);
		titleTv.setText(fragment.getString(R.string.delete));

		TextView msgTv = (TextView) findViewById(R.id.dialog_msg_tv);
		msgTv.setText(fragment.getString(R.string.confirm_delete));

		View sureBtn = findViewById(R.id.sureBtn);
		View cancelBtn = findViewById(R.id.cancelBtn);
		sureBtn.setOnTouchListener(new ConfirmTouchListener(this));
		cancelBtn.setOnTouchListener(new CancelTouchListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_cancelterminal);
		setupWindow();
		// Must follow setContentView, because findViewById only finds views of the inflated
		// layout.
		initViews();
	}

}
