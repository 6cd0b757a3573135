package com.selravan.kids.extra.register;

import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.pedometer.PedometerPage;

/**
 * Second register step: the code sent by SMS is entered here. The resend button waits for the
 * countdown that CountdownHandler drives.
 */
public class ValidCodePage extends PedometerPage implements OnClickListener {

	/**
	 * No initializers here: createView sets these during the super constructor, and an initializer
	 * would then reset them to null.
	 */
	TextView usernameText;
	EditText codeInput;
	Button resendButton;
	Button nextButton;

	public ValidCodePage(RegisterActivity activity) {
		super(activity);
	}

	@Override
	public View createView() {
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding, padding, padding, padding);

		usernameText = new TextView(context);
		usernameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		// This stays hidden until showUsername gives it text.
		usernameText.setVisibility(View.GONE);
		layout.addView(usernameText);

		LinearLayout row = new LinearLayout(context);
		codeInput = new EditText(context);
		codeInput.setHint("请输入验证码");
		codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeInput.setSingleLine(true);
		row.addView(codeInput, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		resendButton = new Button(context);
		resendButton.setText("获取验证码");
		// The button stays disabled until updateCountdown is called with 0 or less.
		resendButton.setEnabled(false);
		resendButton.setOnClickListener(this);
		row.addView(resendButton);
		layout.addView(row);

		nextButton = new Button(context);
		nextButton.setText("下一步");
		nextButton.setOnClickListener(this);
		layout.addView(nextButton);
		return layout;
	}

	/**
	 * Tells where the code was sent.
	 */
	public void showUsername(String username) {
		usernameText.setText("验证码已发送至 " + username);
		usernameText.setVisibility(View.VISIBLE);
	}

	/**
	 * Seconds left before another code may be asked for; at 0 the resend button is enabled.
	 */
	public void updateCountdown(int seconds) {
		// Any value not above 0, negatives included, enables the button.
		if (seconds > 0) {
			resendButton.setEnabled(false);
			resendButton.setText(seconds + "秒后重新获取");
		} else {
			resendButton.setEnabled(true);
			resendButton.setText("重新获取");
		}
	}

	@Override
	public void clearInput() {
		codeInput.setText("");
	}

	@Override
	public void onClick(View v) {
		// Both buttons share this listener and are told apart by identity.
		if (v == resendButton) {
			// the countdown starts again once the server has sent the new code
			resendButton.setEnabled(false);
			((RegisterActivity) context).requestValidCode();
		} else if (v == nextButton) {
			// The code is trimmed, so one made only of spaces counts as empty. Digits and length
			// are not checked here.
			String code = codeInput.getText().toString().trim();
			if (code.length() == 0) {
				ToastUtil.showShort(context, "请输入验证码");
			} else {
				((RegisterActivity) context).goToStep(2, code);
			}
		}
	}
}
