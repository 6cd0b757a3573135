/*
 * Dialog announcing a new app version from a GetNewAppResult, showing its version, package size,
 * release time and HTML release notes. Its two buttons call the SwitchCallback's onOpen or onClose
 * before closing. onCreate sets the layout, then calls setupWindow and then populateViews, which
 * needs the content view for its id lookups.
 */
package com.selravan.kids.extra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.extra.net.GetNewAppResult;
import com.selravan.kids.ibk.R;

public class UpdateAppDialog extends Dialog {

	private GetNewAppResult appResult;
	SwitchCallback controller;

	public UpdateAppDialog(Context context, GetNewAppResult result,SwitchCallback controller) {
		super(context);
		this.controller = controller;
		appResult = result;
	}

	public void setupWindow() {
		Window window = getWindow();
		// Touching outside the dialog does not close it, so the buttons are the way to reach
		// onOpen or onClose.
		setCanceledOnTouchOutside(false);
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = window.getWindowManager();
		wm.getDefaultDisplay().getMetrics(dm);
		// The width is the full display width less DensityUtil's pixel value for 30, rather than
		// AppState.dialogWidth as in the other dialogs.
		lp.width = dm.widthPixels
				- DensityUtil.dpToPx(getContext(), 30);

		window.setAttributes(lp);
		window.setBackgroundDrawable(new ColorDrawable(0));
	}

	/**
	 * Each label is a string resource followed by the matching result field. The size is parsed
	 * with Long.parseLong and formatted by Formatter.formatFileSize, so a size that is not a plain
	 * integer throws NumberFormatException during onCreate. The content field is rendered as HTML.
	 */
	public void populateViews() {
		((TextView) findViewById(R.id.app_version_tv)).setText(getContext()
				.getString(R.string.version_prefix) + appResult.ver);
		((TextView) findViewById(R.id.app_size_tv))
				.setText(getContext().getString(R.string.package_size)
						+ Formatter.formatFileSize(getContext(),
								Long.parseLong(appResult.size)));
		((TextView) findViewById(R.id.app_release_time_tv)).setText(getContext()
				.getString(R.string.release_date) + appResult.time);
		((TextView) findViewById(R.id.dialog_msg_tv)).setText(Html
				.fromHtml(appResult.content));

		findViewById(R.id.sureBtn).setOnTouchListener(new UpdateAppSureListener(this));
		
		findViewById(R.id.cancelBtn).setOnTouchListener(new UpdateAppCancelListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_update_app);

		setupWindow();

		populateViews();
	}
}
