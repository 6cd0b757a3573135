/*
 * Shows a single-line input dialog: onCreate inflates the layout, sizes the window, fills in the
 * title, prefilled text and hint, and forces the soft keyboard open. CancelTouchListener and
 * SureTouchListener share its editText, inputMethodManager and callback fields, and only a
 * non-blank entry reaches the callback.
 */
package com.selravan.kids.extra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.ibk.R;

public class InputDialog2 extends Dialog {
	OnStringSelectedListener callback;
	InputMethodManager inputMethodManager;
	EditText editText;
	private String relation;
	private String title;
	private String text;

	/**
	 * title is shown above the input, relation is inserted into the hint,
	 * prefilledTerminalName is the initial text of the input.
	 */
	public InputDialog2(Context context, String title, String relation,
			OnStringSelectedListener callback, String prefilledTerminalName) {
		super(context);
		this.callback = callback;
		this.relation = relation;
		this.title = title;
		this.text = prefilledTerminalName;
		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public void setupWindow() {
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The width comes from AppState.dialogWidth, and the transparent drawable replaces the
		// default dialog window background.
		lp.width = AppState.dialogWidth;
		dialogWindow.setAttributes(lp);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}

	public void bindViews() {
		TextView titleTextView = (TextView) findViewById(R.id.titleText);
		titleTextView.setText(title);
		editText = (EditText) findViewById(R.id.myEdit);
		editText.setText(text);
		// Puts the cursor at the end of the prefilled name.
		editText.setSelection(text.length());
		editText.setHint(getContext().getString(R.string.relation_with1)
				+ relation + getContext().getString(R.string.relation_with2));
		editText.setFilters(new InputFilter[] { new ByteLengthFilter() });
		findViewById(R.id.cancelBtn).setOnTouchListener(
				new CancelTouchListener(this));
		findViewById(R.id.sureBtn).setOnTouchListener(
				new SureTouchListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires the title feature to be removed before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_myedit1);
		// bindViews needs the content view set first, and the keyboard call below needs the
		// editText that bindViews assigns.
		setupWindow();
		bindViews();
		inputMethodManager.showSoftInput(editText,
				InputMethodManager.SHOW_FORCED);
	}

}
