/*
 * Centered single-field edit dialog for the terminal settings screen, set up by an inputType code
 * from 1 to 6. bindViews sets the title and prefills the field from valueView's current text,
 * adding per-type filters and units. The field is stored on the activity, where EditSureListener
 * and EditCancelListener read it. On confirm, the edited text is written back into valueView.
 */
package com.selravan.kids.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.dialog.ByteLengthFilter;
import com.selravan.kids.ibk.R;

class EditInfoDialog2 extends Dialog {

	final TerminalSettingCenterActivity activity;

	TextView valueView;
	/**
	 * -1 matches no case in bindViews; the only constructor overwrites it with the caller's code.
	 */
	int inputType = -1;

	public EditInfoDialog2(TerminalSettingCenterActivity activity, Context context, int inputeType, TextView valueView) {
		super(context);
		this.activity = activity;
		this.inputType = inputeType;
		this.valueView = valueView;
	}

	public void setupWindow() {
		Window w = getWindow(); 
		w.setGravity(Gravity.CENTER);
		android.view.WindowManager.LayoutParams lp = w.getAttributes();
		lp.width = AppState.dialogWidth;
		w.setAttributes(lp);

		getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}

	public void bindViews() {
		TextView tv = (TextView) findViewById(R.id.titleText);
		// The field is kept on the activity, not the dialog, so the activity and both listeners
		// share one reference. Opening another edit dialog replaces it.
		activity.editText = (EditText) findViewById(R.id.myEdit);

		String originText = valueView.getText().toString();

		// Codes 1 to 3 prefill the text and put the cursor at the end; 2 and 3 also add
		// ByteLengthFilter. Any code outside 1 to 6 leaves the title and field as the layout has
		// them.
		switch (inputType) {
		case 1:
			tv.setText(activity.getString(R.string.grade));
			activity.editText.setText(originText);
			activity.editText.setSelection(originText.length());
			break;
		case 2:
			tv.setText(activity.getString(R.string.relation));
			activity.editText.setText(originText);
			activity.editText.setSelection(originText.length());
			activity.editText.setFilters(new InputFilter[]{new ByteLengthFilter()});
			break;
		case 3:
			tv.setText(activity.getString(R.string.name));
			activity.editText.setText(originText);
			activity.editText.setSelection(originText.length());
			activity.editText.setFilters(new InputFilter[] { new ByteLengthFilter() });
			break;
		case 4:
			tv.setText(activity.getString(R.string.watch_phone_number));
			activity.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			activity.editText.setText(originText);
			activity.editText.setSelection(originText.length());
			// Phone entry is digits only and capped at 16 characters, matching the 3 to 16 digit
			// check done on confirm.
			InputFilter.LengthFilter editFilter = new InputFilter.LengthFilter(16);
			activity.editText.setFilters(new InputFilter[] { editFilter });
			break;
		case 5:
			tv.setText(activity.getString(R.string.height));
			activity.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			activity.editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
			// Only a value ending in the unit is prefilled, with the unit stripped: "120cm"
			// becomes "120" with the cursor at 3. Any other value is not copied in.
			if (originText.endsWith("cm")) {
				activity.editText.setText(originText.substring(0, originText.length() - 2));
				activity.editText.setSelection(originText.length() - 2);
			}
			((TextView) findViewById(R.id.postfix_tv)).setText("cm");
			break;
		case 6:
			tv.setText(activity.getString(R.string.weight));
			activity.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			activity.editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
			if (originText.endsWith("kg")) {
				activity.editText.setText(originText.substring(0, originText.length() - 2));
				activity.editText.setSelection(originText.length() - 2);
			}
			((TextView) findViewById(R.id.postfix_tv)).setText("kg");
			break;
		}

		findViewById(R.id.cancelBtn).setOnTouchListener(new EditCancelListener(this));

		findViewById(R.id.sureBtn).setOnTouchListener(new EditSureListener(this));
	}

	/* （非 Javadoc）
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dialog_myedit);

		setupWindow();

		bindViews();
	}

}
