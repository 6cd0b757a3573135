/*
 * Dialog showing a title, a message and one confirm button that calls
 * DialogActionCallback.onConfirm and then dismisses. onCreate drops the title bar and loads the
 * layout, then sizes the window and fills the views in that order.
 */
package com.selravan.kids.extra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.ibk.R;

public class PromptDialog extends Dialog {

	private String title;
	private String message;
	private SpannableStringBuilder styledMessage;
	/**
	 * Called by PromptOkListener when the confirm touch is released.
	 */
	DialogActionCallback callback;

	public PromptDialog(Context context,String title,String message,DialogActionCallback callback) {
		super(context);
		this.callback = callback;
		this.title = title;
		this.message = message;
	}
	
	public void setupWindow(){
		Window dialogWindow = getWindow();
		// A tap outside does not close the dialog; confirm does, and so does back, since the
		// dialog stays cancelable.
		setCanceledOnTouchOutside(false);
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = AppState.dialogWidth;
		dialogWindow.setAttributes(lp);
		dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
	}
	
	public void setupViews(){
		((TextView)findViewById(R.id.myTerminal)).setText(title);
		TextView t = (TextView)findViewById(R.id.dialog_msg_tv);
		if(styledMessage != null){
			t.setText(styledMessage);
		}else{
			t.setText(message);
		}

		findViewById(R.id.sureBtn).setOnTouchListener(new PromptOkListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_prompt);
		setupWindow();
		setupViews();
	}
	
}
