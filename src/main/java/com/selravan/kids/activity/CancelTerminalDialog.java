/*
 * A confirmation dialog that asks whether to stop following the terminal named by
 * activity.terminalName. onCreate runs its steps in a fixed order: it requests the title feature
 * before setContentView, then sizes the window, and only then looks up the views and gives them
 * touch listeners. The confirm button goes to SureTouchListener and the cancel button to
 * CancelTouchListener.
 */
package com.selravan.kids.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.selravan.kids.ibk.R;

public class CancelTerminalDialog extends Dialog{
	final PersonQRCodeActivity activity;
	Context context;
	TextView messageView;
	Button sureButton, cancelButton;
    
	public CancelTerminalDialog(PersonQRCodeActivity activity,Context context) {
		super(context);
		this.activity = activity;
		this.context = context;
	}
	
	public void setWindowLayout(){
		Window window = this.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams params = window.getAttributes();
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		// The dialog spans the screen width minus 100 pixels, so a 1080 px wide display gives 980
		// px.
		params.width = display.getWidth() - 100;
		window.setAttributes(params);
		// A transparent window background means only the layout's own drawing shows, not the
		// default dialog frame.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
	
	public void initViews(){
		messageView = (TextView)findViewById(R.id.myTerminal);
		messageView.setText("是否取消关注"+activity.terminalName+"?");
		sureButton = (Button)findViewById(R.id.sureBtn);
		sureButton.setOnTouchListener(new SureTouchListener(this));
		cancelButton = (Button)findViewById(R.id.cancelBtn);
		cancelButton.setOnTouchListener(new CancelTouchListener(this));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because the platform rejects
		// feature requests once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_cancelterminal);
        setWindowLayout();
        initViews();
	}
}
