/*
 * The first registration page, where a valid username and a ticked agreement box together enable
 * the next button. UsernameWatcher and AgreementCheckListener keep the button's state in step.
 * Tapping next hands the trimmed username to RegisterActivity.goToStep(1), and tapping the
 * agreement text opens AgreementActivity.
 */
package com.selravan.kids.extra.register;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;

import com.selravan.kids.activity.AgreementActivity;
import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.pedometer.PedometerPage;
import com.selravan.kids.ibk.R;

public class StepOnePage extends PedometerPage implements OnClickListener {

	/**
	 * Package-private so the two listeners can read and change them.
	 */
	View nextButton;
	boolean validUsername;

	public StepOnePage(Context context) {
		super(context);
	}

	@Override
	public View createView() {
		View v = View.inflate(context, R.layout.pager_register_step1, null);
		nextButton = v.findViewById(R.id.next_step_btn);
		nextButton.setOnClickListener(this);
		v.findViewById(R.id.agreement_tv).setOnClickListener(this);
		usernameInput = (EditText) v.findViewById(R.id.register_username_et);
		usernameInput.addTextChangedListener(new UsernameWatcher(this));
		agreementBox = (CheckBox) v.findViewById(R.id.agreement_cb);
		// For these three terminal names the agreement row is hidden and no checkbox listener is
		// attached. The next button then follows UsernameWatcher alone, which still checks
		// agreementBox.isChecked().
		if("中性".equals(AppState.currentTerminalName) 
				|| "中性长连接-在哪儿".equals(AppState.currentTerminalName)
				|| "示例客户-Demo".equals(AppState.currentTerminalName)) {
			v.findViewById(R.id.agreement_ll).setVisibility(View.INVISIBLE);
		} else {
			agreementBox.setOnCheckedChangeListener(new AgreementCheckListener(this));
		}
		return v;
	}

	@Override
	public void clearInput() {
		usernameInput.setText("");
	}

	private EditText usernameInput;
	CheckBox agreementBox;

	@Override
	public void onClick(View v) {
		String username;
		switch (v.getId()) {
		case R.id.agreement_tv:
			context.startActivity(new Intent(context, AgreementActivity.class));
			break;
		case R.id.next_step_btn:
			// The cast requires the page's context to be a RegisterActivity.
			username = usernameInput.getText().toString().trim();
			((RegisterActivity) context).goToStep(1, username);
			break;
		}

	}

}
