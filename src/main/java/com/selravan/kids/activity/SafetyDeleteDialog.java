/*
 * A confirmation dialog for deleting a fence entry in SafetyActivity, reusing the
 * dialog_cancelterminal layout with its title and message replaced. When the confirm button is
 * released, DeleteSureTouchListener sends the keyword passed in here as part of the delete
 * request; the cancel button goes to SafetyDismissListener. onCreate requests the no-title feature
 * before setting content, then sizes the window and binds the views.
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
import android.widget.Button;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.ibk.R;

public class SafetyDeleteDialog extends Dialog{
	/**
	 * activity supplies the strings and, through DeleteSureTouchListener, the handler and wait
	 * dialog used for the delete request.
	 */
	final SafetyActivity activity;
	Context context;
	String keyword,tag;
	TextView titleView;
	Button sureButton, cancelButton;
    
	public SafetyDeleteDialog(SafetyActivity activity,Context context,String tag,String keyword) {
		super(context);
		this.activity = activity;
		this.context = context;
		this.keyword = keyword;
		this.tag = tag;
	}
	
	public void setWindowLayout(){
		Window window = this.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams params = window.getAttributes();
		// The width is taken from AppState.dialogWidth and used as a pixel value.
		params.width = AppState.dialogWidth;
		window.setAttributes(params);
		// A transparent background lets only the layout's own drawing show around the content.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
	
	public void initViews(){
		titleView = (TextView)findViewById(R.id.myTerminal);
		titleView.setText(activity.getString(R.string.delete));
		TextView tv = (TextView)findViewById(R.id.dialog_msg_tv);
		tv.setText(activity.getString(R.string.confirm_delete));
		sureButton = (Button)findViewById(R.id.sureBtn);
		sureButton.setOnTouchListener(new DeleteSureTouchListener(this));
		cancelButton = (Button)findViewById(R.id.cancelBtn);
		cancelButton.setOnTouchListener(new SafetyDismissListener(this));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, because the platform rejects
		// it once content exists.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_cancelterminal);
        setWindowLayout();
        initViews();
	}
}
