/*
 * Adds a watch by its CID. The ID comes from the QR scanner (request 1) or the input dialog, and a
 * scanned value must be exactly 16 word characters. SetWeightAndHeightActivity (request 2) then
 * returns a UserInfo whose fields fill an AddTerminalParams request, sent through NetClient with
 * addDeviceHandler while waitDialog shows. Screen size is stored in AppState only if no earlier
 * screen did so. A pulsing scale animation on the scan image is rebuilt in each onResume and
 * cancelled in onPause.
 */
package com.selravan.kids.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.dialog.InputDialog;
import com.selravan.kids.extra.net.AddTerminalParams;
import com.selravan.kids.extra.register.UserInfo;
import com.selravan.kids.ibk.R;
import com.selravan.kids.view.WaitDialog;
import com.nineoldandroids.animation.ObjectAnimator;

public class AddDeviceWithCidActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set from the request-2 result just before the add request is sent.
	 */
	UserInfo userInfo;
	private String finishOperation;
	private View scanAnimationView;
	private ObjectAnimator scaleXAnimator, scaleYAnimator;
	WaitDialog waitDialog;
	private CancellableHandler addDeviceHandler = new AddDeviceMessageHandler(this);

	private void initViews() {
		waitDialog = new WaitDialog(this, R.style.wait_dialog);

		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		((TextView) findViewById(R.id.title_bar_title_tv)).setText(getString(R.string.add_watch));
		findViewById(R.id.scan_qrcode_btn).setOnClickListener(this);

		TextView inputIdTv = (TextView) findViewById(R.id.input_qrcode_tv);
		inputIdTv.setOnClickListener(this);
		// This screen reuses the IMEI layout, and this label is the only text it changes.
		inputIdTv.setText(R.string.add_with_cid);

		findViewById(R.id.lookup_tv).setOnClickListener(this);
		scanAnimationView = findViewById(R.id.scan_animation_iv);
	}

	private void initScreenMetrics() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		AppState.screenWidth = metrics.widthPixels;// 首先把宽度大小存进去
		AppState.screenHeight = metrics.heightPixels;// 再把高度大小存进去
		// dialogWidth holds the screen width minus 30 dp, e.g. 1080 - 90 = 990 px at density
		// 3.
		AppState.dialogWidth = AppState.screenWidth - DensityUtil.dpToPx(this, 30.0F);
	}

	/**
	 * With no finish_operation extra this returns code 200, which makes AddDeviceActivity close
	 * too; otherwise it reopens the main screen with tracking cleared.
	 */
	final void finishAddDevice() {
		if (TextUtils.isEmpty(finishOperation)) {
			setResult(200);
			finish();
		} else {
			AppState.isTracking = false;
			startActivity(new Intent(this, MyMainActivity.class));
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1 && resultCode == RESULT_OK) {
			String imei = data.getStringExtra("result");
			// String.matches needs the whole value to fit: "A1B2C3D4E5F6G7H8" passes, while 15
			// characters or a dash fails and only shows a toast, leaving this screen open.
			if (imei.matches("\\w{16}")) {
				Intent intent = new Intent(this, SetWeightAndHeightActivity.class);
				intent.putExtra("imei", imei);
				startActivityForResult(intent, 2);
			} else
				ToastUtil.showShort(getApplicationContext(), "CID号码格式不正确");
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			userInfo = (UserInfo) data.getSerializableExtra("userinfo");
			waitDialog.show();
			// The CID goes in the last position and the first is empty, the reverse of the IMEI
			// screen.
			NetClient.dispatchRequest(addDeviceHandler, new AddTerminalParams("", AppState.sessionToken, AppState.currentUserId, userInfo.nickName, userInfo.phoneNumber, userInfo.imei), this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_iv:
			// This path finishes without setResult, so the caller gets RESULT_CANCELED and stays
			// open.
			if (TextUtils.isEmpty(finishOperation)) {
				finish();
			} else {
				AppState.isTracking = false;
				startActivity(new Intent(this, MyMainActivity.class));
				finish();
			}
			break;
		case R.id.scan_qrcode_btn:
			Intent intent = new Intent(this, MipcaActivityCapture.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 1);
			break;
		case R.id.input_qrcode_tv:
			// The IMEI screen passes true at this argument.
			InputDialog inputDialog = new InputDialog(this, false, new SetWeightHeightLauncher(this));
			inputDialog.show();
			break;
		case R.id.lookup_tv:
			finishAddDevice();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adddevice_withimei_activity);
		this.finishOperation = getIntent().getStringExtra("finish_operation");
		// A zero width marks the shared metrics as not yet measured, so only the first screen to
		// get here measures them.
		if (AppState.screenWidth == 0)
			initScreenMetrics();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The handler is created once per instance and is only flagged here, after the screen is
		// gone.
		addDeviceHandler.cancelled = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (TextUtils.isEmpty(finishOperation)) {
				finish();
			} else {
				AppState.isTracking = false;
				startActivity(new Intent(this, MyMainActivity.class));
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// clearAnimation does not stop ObjectAnimators, so the scale animations are cancelled here.
		scanAnimationView.clearAnimation();
		scaleXAnimator.cancel();
		scaleYAnimator.cancel();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume builds fresh animators that shrink from full size to 80% in 800 ms and then
		// reverse, so one full pulse takes 1600 ms.
		scaleXAnimator = ObjectAnimator.ofFloat(scanAnimationView, "scaleX", 1F, 0.8F).setDuration(800);
		scaleXAnimator.setRepeatMode(ObjectAnimator.REVERSE);
		scaleXAnimator.setRepeatCount(Integer.MAX_VALUE);

		scaleYAnimator = ObjectAnimator.ofFloat(scanAnimationView, "scaleY", 1F, 0.8F).setDuration(800);
		scaleYAnimator.setRepeatMode(ObjectAnimator.REVERSE);
		scaleYAnimator.setRepeatCount(Integer.MAX_VALUE);

		scaleXAnimator.start();
		scaleYAnimator.start();
	}
}
