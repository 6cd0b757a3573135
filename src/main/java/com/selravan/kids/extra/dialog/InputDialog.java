/*
 * Dialog with one text field for entering an identifier, in one of two modes chosen at
 * construction. onCreate removes the title bar and loads the layout. It then sizes the window,
 * wires the views and asks the input method to show the keyboard for the field. In widMode the
 * field takes up to 15 characters on a numeric keyboard; otherwise it takes up to 16 characters
 * with the default input type. The confirm and cancel buttons get touch listeners built with this
 * dialog.
 */
package com.selravan.kids.extra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.ibk.R;

public class InputDialog extends Dialog{

	/**
	 * The touch listeners built in setupViews are given this dialog and can reach these
	 * package-visible fields.
	 */
	InputMethodManager inputMethodManager;
	OnStringSelectedListener callback;
	EditText inputField;
	boolean widMode ;
	
	public InputDialog(Context context,boolean widMode,OnStringSelectedListener callback) {
		super(context);
		this.callback = callback;
		this.widMode = widMode;
		inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	public void setupWindow(){
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog width is taken from AppState.dialogWidth, so changing that value also
		// resizes this dialog.
		lp.width = AppState.dialogWidth;
		dialogWindow.setAttributes(lp);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}
	public void setupViews(){
		
		((TextView)findViewById(R.id.titleText)).setText(getContext().getString(R.string.add_watch));
		
		inputField = (EditText) findViewById(R.id.myEdit);
		
		if(widMode){
			inputField.setHint(getContext().getString(R.string.input_wid));
			// setFilters replaces any filters the layout declared, so the single length limit
			// below is the only filter.
			inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
			InputFilter[] filters = new InputFilter[1];
			filters[0] = new InputFilter.LengthFilter(15);
			inputField.setFilters(filters);
		}else{
			inputField.setHint(getContext().getString(R.string.input_cid));
			InputFilter[] filters = new InputFilter[1];
			filters[0] = new InputFilter.LengthFilter(16);
			inputField.setFilters(filters);
		}
		
		findViewById(R.id.cancelBtn).setOnTouchListener(new DismissTouchListener(this));
		findViewById(R.id.sureBtn).setOnTouchListener(new IdInputConfirmListener(this));

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, and setupViews must follow it,
		// since findViewById needs the inflated layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_myedit);
		setupWindow();
		setupViews();
		// inputField is only set once setupViews has run; SHOW_FORCED keeps the keyboard open
		// until it is explicitly hidden.
		inputMethodManager.showSoftInput(inputField, InputMethodManager.SHOW_FORCED);
	}
	
}
