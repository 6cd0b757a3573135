/*
 * Lets the user pick a watch model from two product images and routes to the CID or IMEI add
 * screen, each started with request code 100. The accountSystem string resource decides which
 * image pair is shown. When a child screen returns code 200, or on back, handleBack runs. With no
 * finish_operation extra it just finishes. Otherwise it clears AppState.isTracking and opens
 * MyMainActivity first.
 */
package com.selravan.kids.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.ibk.R;

public class AddDeviceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private String finishOperation;

	private void initViews() {
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		((TextView) findViewById(R.id.title_bar_title_tv)).setText("手表型号");
		// Slot 0 always holds the logo that leads to the IMEI screen and slot 1 the one for the
		// CID screen, matching the cases in onItemClick.
		int[] logoIds = new int[2];
		if ("一米阳光".equals(getString(R.string.accountSystem))) {
			logoIds[0] = R.drawable.product_yimi_g1;
			logoIds[1] = R.drawable.product_yimi_g2;
		} else if ("测试".equals(getString(R.string.accountSystem))) {
			logoIds[0] = R.drawable.product_add_wid;
			logoIds[1] = R.drawable.product_add_cid;
		} else {
			logoIds[0] = R.drawable.product_w03;
			logoIds[1] = R.drawable.product_w13;
		}

		ListView listView = (ListView) findViewById(R.id.listview);
		ProductImageAdapter adapter = new ProductImageAdapter(logoIds, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	private void handleBack() {
		if (TextUtils.isEmpty(finishOperation)) {
			finish();
		} else {
			AppState.isTracking = false;
			startActivity(new Intent(this, MyMainActivity.class));
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 200 is what the add screens set in finishAddDevice; a plain back from them sets no
		// result, so this screen stays open.
		if (requestCode == 100 && resultCode == 200)
			handleBack();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_iv:
			handleBack();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adddevice_activity);
		this.finishOperation = getIntent().getStringExtra("finish_operation");
		initViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row id is compared with drawable resource ids, so a tap only navigates when the
		// adapter reports the logo's drawable id as the item id.
		switch ((int) id) {
		case R.drawable.product_w13:
		case R.drawable.product_yimi_g2:
		case R.drawable.product_add_cid:
			startActivityForResult(new Intent(this, AddDeviceWithCidActivity.class), 100);
			break;

		case R.drawable.product_w03:
		case R.drawable.product_yimi_g1:
		case R.drawable.product_add_wid:
			startActivityForResult(new Intent(this, AddDeviceWithImeiActivity.class), 100);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
