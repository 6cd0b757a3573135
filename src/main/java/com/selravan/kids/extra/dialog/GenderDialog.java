/*
 * Dialog for choosing a gender with two radio buttons, writing the chosen label back into a
 * caller-supplied TextView. onCreate sets the content view, reads the male and female labels,
 * sizes the window, then binds views; setContentView must come first because bindViews looks views
 * up by id. Confirm and cancel are handled by separate touch listeners that read this dialog's
 * package-private fields (genderText, boyButton, maleText, femaleText, callback), so those must
 * stay reachable from the package.
 */
package com.selravan.kids.extra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.ibk.R;

public class GenderDialog extends Dialog {

	TextView genderText;
	RadioButton boyButton;
	private RadioButton girlButton;
	private int gender;
	String femaleText ;
	String maleText ;
	DialogActionCallback callback;

	public GenderDialog(Context context, int gender_, TextView textView, DialogActionCallback controller) {
		super(context);
		genderText = textView;
		this.gender = gender_;
		this.callback = controller;
	}

	private void bindViews() {
		girlButton = (RadioButton) findViewById(R.id.setgender_girl_radio_btn);
		RadioGroup.LayoutParams lp = (android.widget.RadioGroup.LayoutParams) girlButton.getLayoutParams();
		// Both buttons get the same left margin: one third of the dialog width left over after 264
		// converted to pixels by DensityUtil. For example, a 900px dialog width with 792px
		// subtracted gives (900 - 792) / 3 = 36px.
		lp.leftMargin = (com.selravan.kids.extra.AppState.dialogWidth - DensityUtil
				.dpToPx(getContext(), 264)) / 3;
		girlButton.setLayoutParams(lp);
		boyButton = (RadioButton) findViewById(R.id.setgender_boy_radio_btn);
		RadioGroup.LayoutParams boyLp = (android.widget.RadioGroup.LayoutParams) boyButton
				.getLayoutParams();
		boyLp.leftMargin = lp.leftMargin;
		boyButton.setLayoutParams(boyLp);
		// Only a gender of exactly 1 selects the boy button; any other value, including 0 or an
		// unset one, selects the girl button.
		if (gender == 1) {
			boyButton.setChecked(true);
		} else {
			girlButton.setChecked(true);
		}
		findViewById(R.id.cancel_btn).setOnTouchListener(new GenderCancelListener(this));
		
		findViewById(R.id.sure_btn).setOnTouchListener(new GenderSureListener(this));
	}

	public void setupWindow() {
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = com.selravan.kids.extra.AppState.dialogWidth;
		window.setAttributes(lp);
		// ColorDrawable(0) is fully transparent, so only the layout's own background is visible
		// around the content.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_setgender);

		maleText = getContext().getString(R.string.male);
		femaleText = getContext().getString(R.string.female);

		setupWindow();

		bindViews();
	}
}
