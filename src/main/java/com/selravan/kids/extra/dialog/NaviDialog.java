/*
 * Dialog offering two map choices. The chosen one is reported as a package-name string through
 * OnInputConfirmListener.onTextSubmitted, and then the dialog closes. onCreate sets the layout,
 * sizes the window, then binds the title and owner texts and wires both layouts. The click and
 * touch listeners reach back into bLayout, gLayout and navigator, so those fields are
 * package-private.
 */
package com.selravan.kids.extra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravan.kids.ibk.R;

public class NaviDialog extends Dialog {

	OnInputConfirmListener navigator;
	private String title, owner;
	LinearLayout bLayout;
	LinearLayout gLayout;
	private TextView titleText;
	private TextView ownerText;

	public NaviDialog(Context context, OnInputConfirmListener listener,
			String name, String title) {
		super(context);
		navigator = listener;
		// The constructor's name argument fills the title view, and its title argument fills the
		// owner view.
		this.title = name;
		owner = title;
	}

	/**
	 * Width comes from AppState.dialogWidth, as in the other dialogs in this package.
	 */
	private void setupWindow() {
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = com.selravan.kids.extra.AppState.dialogWidth;
		window.setAttributes(lp);
		window.setBackgroundDrawable(new ColorDrawable(0));
	}

	private void bindViews() {
		bLayout = (LinearLayout) findViewById(R.id.blinearLayout);
		gLayout = (LinearLayout) findViewById(R.id.glinearLayout);
		titleText = (TextView) findViewById(R.id.show_title);
		ownerText = (TextView) findViewById(R.id.watcher_owner);
		ownerText.setText(owner);
		titleText.setText(title);
		
		// Each layout gets two listeners: a touch listener that disables the other layout while it
		// is pressed, and a click listener that submits its choice.
		bLayout.setOnClickListener(new NaviBaiduClickListener(this));
		bLayout.setOnTouchListener(new NaviBaiduTouchListener(this));
		gLayout.setOnClickListener(new NaviAutonaviClickListener(this));
		gLayout.setOnTouchListener(new NaviAutonaviTouchListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_navi_dialog);

		setupWindow();

		bindViews();
	}

}
