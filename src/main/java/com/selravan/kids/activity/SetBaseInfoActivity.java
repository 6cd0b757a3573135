/*
 * Collects a nickname and a phone number for a watch being added. It returns them, with the imei
 * passed in, to the calling activity in a RESULT_OK intent.
 */
package com.selravan.kids.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.dialog.ByteLengthFilter;
import com.selravan.kids.ibk.R;

public class SetBaseInfoActivity extends BaseActivity implements
		OnClickListener {

	private EditText nameEdit;
	private EditText phoneEdit;
	private String imei;

	private void initViews() {
		TextView titleTextView = (TextView) findViewById(R.id.title_bar_title_tv);
		titleTextView.setText("添加手表");

		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		findViewById(R.id.commit_btn).setOnClickListener(this);

		nameEdit = (EditText) findViewById(R.id.base_info_name);
		nameEdit.requestFocus();
		phoneEdit = (EditText) findViewById(R.id.base_info_phone);

		// ByteLengthFilter limits the name input; its limit is set inside that class.
		nameEdit.setFilters(new InputFilter[]
		{new ByteLengthFilter()});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_bar_left_iv:
			finish();
			break;

		case R.id.commit_btn:
			String name = nameEdit.getText().toString().trim();

			String phone = phoneEdit.getText().toString().trim();

			// Both fields are trimmed, and the name is checked before the phone. On a failed check
			// a toast is shown and the screen stays open. The phone must be 3 to 16 digits only:
			// 12 digits pass, but a leading + or a space fails.
			if ("".equals(name)) {
				ToastUtil.showShort(getApplicationContext(), "昵称不能为空");
				break;
			} else if (!phone.matches("\\d{3,16}")) {
				ToastUtil.showShort(getApplicationContext(), "手机号码格式不正确");
				break;
			}

			Intent intent = new Intent();

			intent.putExtra("name", name);
			intent.putExtra("phone", phone);
			intent.putExtra("imei", imei);
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setbaseinfo);

		// The imei comes from the caller and is returned unchanged with the result.
		imei = getIntent().getStringExtra("imei");

		initViews();
	}
}
