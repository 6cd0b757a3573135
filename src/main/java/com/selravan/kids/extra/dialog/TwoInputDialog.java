/*
 * Shows a dialog with two input fields, owned by an Activity: onCreate sets the layout, sizes the
 * window and wires the cancel, submit and contact buttons. The listener classes reach editText1,
 * editText2, callback, activity and inputMethodManager through package-visible fields. setTexts
 * uses both fields, so it works only after onCreate has run bindViews.
 */
package com.selravan.kids.extra.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.ibk.R;

public class TwoInputDialog extends Dialog {
	InputMethodManager inputMethodManager;
	Activity activity;
	EditText editText1;
	EditText editText2;
	OnValuesChosenListener callback;
	private String relation;
	private String title;
	private Button sureButton;
	private View contactInfoButton;

	public TwoInputDialog(Activity context, OnValuesChosenListener callback,
			InputMethodManager inputMethodManager, String relation, String title) {
		super(context);
		this.callback = callback;
		this.inputMethodManager = inputMethodManager;
		this.activity = context;
		this.relation = relation;
		this.title = title;
	}

	public void setupWindow() {
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = AppState.dialogWidth;
		dialogWindow.setAttributes(lp);
		dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
	}

	/**
	 * The second field is always overwritten, even with empty text, while the first keeps its
	 * current content when text1 is empty; focus then moves to the first field.
	 */
	public void setTexts(String text1, String text2) {
		editText2.setText(text2);
		if (!TextUtils.isEmpty(text1)) {
			editText1.setText(text1);
		}
		editText1.requestFocus();
	}

	public void bindViews() {
		TextView titleTextView = (TextView) findViewById(R.id.dialog_title_tv);
		titleTextView.setText(title);
		editText1 = (EditText) findViewById(R.id.myEdit1);
		editText1.setHint(getContext().getString(R.string.relation_with1)
				+ relation + getContext().getString(R.string.relation_with2));
		editText1.setFilters(new InputFilter[] { new ByteLengthFilter() });
		editText2 = (EditText) findViewById(R.id.myEdit2);
		findViewById(R.id.cancelBtn).setOnTouchListener(
				new DismissInputListener(this));
		sureButton = (Button) findViewById(R.id.sureBtn);
		sureButton.setOnTouchListener(new SubmitInputListener(this));
		contactInfoButton = findViewById(R.id.getContactInfo_btn);
		// the contact picker is only offered when adding a member
		if (!getContext().getString(R.string.add_member).equals(title)) {
			contactInfoButton.setVisibility(View.INVISIBLE);
		} else {
			contactInfoButton.setOnTouchListener(new PickContactListener(this));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_myedit2);
		// bindViews must follow setContentView, since it looks up views in that layout.
		setupWindow();
		bindViews();
	}

}
