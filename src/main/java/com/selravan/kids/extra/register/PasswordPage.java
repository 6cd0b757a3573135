package com.selravan.kids.extra.register;

import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.pedometer.PedometerPage;

/**
 * Third register step: the password, typed twice. Registering sends it; when a later step of the
 * registration failed, the same button tries that step again.
 */
public class PasswordPage extends PedometerPage implements OnClickListener {

	/**
	 * No initializers here: createView sets these during the super constructor, and an initializer
	 * would then reset them to null.
	 */
	EditText passwordInput;
	EditText confirmInput;

	public PasswordPage(RegisterActivity activity) {
		super(activity);
	}

	@Override
	public View createView() {
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding, padding, padding, padding);

		passwordInput = newPasswordInput("请输入密码（至少6位）");
		layout.addView(passwordInput);
		confirmInput = newPasswordInput("请再次输入密码");
		layout.addView(confirmInput);

		Button registerButton = new Button(context);
		registerButton.setText("注册");
		registerButton.setOnClickListener(this);
		layout.addView(registerButton);
		return layout;
	}

	private EditText newPasswordInput(String hint) {
		EditText input = new EditText(context);
		input.setHint(hint);
		input.setSingleLine(true);
		// The password variation only takes effect combined with TYPE_CLASS_TEXT.
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		return input;
	}

	@Override
	public void clearInput() {
		passwordInput.setText("");
		confirmInput.setText("");
	}

	@Override
	public void onClick(View v) {
		String password = passwordInput.getText().toString();
		// Length is checked before the match. Spaces count, since the text is not trimmed.
		if (password.length() < 6) {
			ToastUtil.showShort(context, "密码至少6位");
		} else if (!password.equals(confirmInput.getText().toString())) {
			ToastUtil.showShort(context, "两次输入的密码不一致");
		} else {
			((RegisterActivity) context).goToStep(3, password);
		}
	}
}
