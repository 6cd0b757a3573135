package com.selravan.kids.extra.register;

import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravan.kids.extra.pedometer.PedometerPage;

/**
 * Last register step: shows the new account and its password, and one button that either adds a
 * watch or opens the app; its text tells RegisterActivity which.
 */
public class RegisterSuccessPage extends PedometerPage implements OnClickListener {

	/**
	 * No initializers here: createView sets these during the super constructor, and an initializer
	 * would then reset them.
	 */
	TextView infoText;
	Button actionButton;

	public RegisterSuccessPage(RegisterActivity activity) {
		super(activity);
	}

	@Override
	public View createView() {
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding, padding, padding, padding);

		infoText = new TextView(context);
		infoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		infoText.setPadding(0, 0, 0, padding);
		layout.addView(infoText);

		actionButton = new Button(context);
		actionButton.setOnClickListener(this);
		layout.addView(actionButton);
		return layout;
	}

	/**
	 * buttonText is also what onClick hands to goToStep(4), so it must be one of the texts
	 * RegisterActivity tells apart.
	 */
	public void setInfo(String buttonText, String username, String password) {
		actionButton.setText(buttonText);
		infoText.setText("账号：" + username + "\n密码：" + password);
	}

	@Override
	public void onClick(View v) {
		((RegisterActivity) context).goToStep(4, actionButton.getText().toString());
	}
}
