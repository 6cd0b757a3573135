/*
 * Collects a phone number and submits it as a forgot-password request. onCreate builds the views,
 * then prefills the field from the "phoneNumber" extra and disables the complete button when the
 * number is missing or fails the regex_username pattern; a PasswordTextWatcher follows later
 * edits. Pressing complete trims the text, shows a wait dialog that outside touches do not
 * dismiss, and dispatches ForgetPassParams, whose reply arrives on the cancellable handler.
 */
package com.selravan.kids.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.net.ForgetPassParams;
import com.selravan.kids.ibk.R;
import com.selravan.kids.view.WaitDialog;

public class GetMessageActivity extends Activity implements OnClickListener {
	EditText passwordEdit;
	Button completeButton;
	Context context;
	WaitDialog waitDialog;
	
	String inputPassword= "";
	/**
	 * Copy of the trimmed input taken at the moment the request is sent.
	 */
	String submittedPassword;
	private CancellableHandler callback = new GetMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getmessage);
		context = this;
		waitDialog = new WaitDialog(this, R.style.wait_dialog);
		waitDialog.setCanceledOnTouchOutside(false);
		initView();
		// Must run after initView, which looks up the field and button it uses; because the
		// watcher is attached in initView, the setText in fillPhoneNumber also reaches
		// PasswordTextWatcher.
		fillPhoneNumber();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Marks the shared handler cancelled once the activity is destroyed, while a dispatched
		// request may still reply to it.
		callback.cancelled = true;
	}
	
	private void fillPhoneNumber() {
		String phoneNumber = getIntent().getStringExtra("phoneNumber");
		if (!TextUtils.isEmpty(phoneNumber)) {
			passwordEdit.setText(phoneNumber);
			passwordEdit.setSelection(phoneNumber.length());
			if (!phoneNumber.matches(getString(R.string.regex_username))){
				completeButton.setEnabled(false);
			}
		} else {
			completeButton.setEnabled(false);
		}
	}

	private void initView() {
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		passwordEdit = (EditText) findViewById(R.id.password_register);
		completeButton = (Button) findViewById(R.id.complete_button);
		completeButton.setOnClickListener(this);
		TextView titleName = (TextView) findViewById(R.id.title_bar_title_tv);
		titleName.setText(getString(R.string.get_password));
		passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
	}

	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_bar_left_iv:
			finish();
			break;
		case R.id.complete_button:
			inputPassword = passwordEdit.getText().toString().trim();
			waitDialog.show();
			submittedPassword = inputPassword;
			NetClient.dispatchRequest(callback, new ForgetPassParams(inputPassword), this);
			break;
		}
	}
	
	
}
