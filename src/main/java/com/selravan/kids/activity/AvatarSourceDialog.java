/*
 * Bottom-anchored dialog that lets the user pick album or camera as the source of a new avatar on
 * the terminal settings screen. onCreate drops the title, inflates the layout, then sizes the
 * window and wires the buttons. bindButtons must run after setContentView because the views it
 * finds exist only then. Each button listener holds this dialog and reaches the activity through
 * it.
 */
package com.selravan.kids.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.ibk.R;

public class AvatarSourceDialog extends Dialog {

	Button albumButton;
	Button cameraButton;
	
	final TerminalSettingCenterActivity activity;

	public AvatarSourceDialog(TerminalSettingCenterActivity activity,
			Context context) {
		super(context);
		this.activity = activity;
	}

	public void setupWindow() {
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		// The dialog width comes from AppState.screenWidth as a pixel value.
		layoutParams.width = AppState.screenWidth;

		dialogWindow.setAttributes(layoutParams);

		// A ColorDrawable of 0 is fully transparent, so only the layout's own background shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}
	
	public void bindButtons() {
		albumButton = (Button) findViewById(R.id.button_album);
		albumButton.setOnTouchListener(new AlbumPickListener(this));

		cameraButton = (Button) findViewById(R.id.button_camera);
		cameraButton.setOnTouchListener(new CameraPickListener(this));

		findViewById(R.id.cancel_btn).setOnClickListener(new CancelClickListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mybuttondialog);

		setupWindow();
		
		bindButtons();
	}
}
