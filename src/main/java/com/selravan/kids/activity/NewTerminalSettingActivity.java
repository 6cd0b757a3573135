/*
 * Shows a tools menu for one terminal and sends each tapped row to a dialog or another screen.
 * onCreate reads the terminal id from the intent and looks up its config in
 * AppState.terminalConfigCache. It then builds the views and reveals the optional rows that the
 * config turns on. With no cached config it shows a wait dialog and sends a TerminalConfigParams
 * request through NetClient instead. Ownership, found in AppState.terminalList, gates the shutdown
 * and clean actions, and the shared TerminalConfigHandler is flagged cancelled in onDestroy.
 */
package com.selravan.kids.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.chooseterminalgallery.IconLoader;
import com.selravan.kids.extra.dialog.CancelTerminalDialog;
import com.selravan.kids.extra.dialog.ShutdownTimeDialog;
import com.selravan.kids.extra.net.TerminalConfigParams;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.selravan.kids.extra.net.TerminalListResult;
import com.selravan.kids.ibk.R;
import com.selravan.kids.view.WaitDialog;
import com.umeng.analytics.MobclickAgent;

public class NewTerminalSettingActivity extends BaseActivity implements
		View.OnClickListener {

	String terminalId;
	WaitDialog waitDialog;
	View setVolumeView;
	View workModeView;
	View detachNoticeView;
	View datetimeView;
	View checkBillView;
	View endCallView;

	/**
	 * Config for this terminal, or null until one is cached. The volume and work-mode branches of
	 * onClick read its fields, and their listeners are attached only when it is non-null.
	 */
	TerminalConfigResult configResult;

	/**
	 * True only when the terminal list holds an entry with this id and isowner == 1. It stays
	 * false when no entry matches.
	 */
	private boolean isOwner;

	CancellableHandler callback = new TerminalConfigHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_terminal_setting);
		terminalId = getIntent().getStringExtra("terminalid");
		// May be null when nothing is cached for this id; updateItemVisibility then requests the
		// config.
		configResult = AppState.terminalConfigCache.get(terminalId);
		// initViews must run first, because it creates waitDialog and looks up the row views that
		// updateItemVisibility uses.
		initViews();
		updateItemVisibility();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Without a config, this shows the wait dialog, sends a request and leaves the optional rows
	 * as the layout declares them. With a config, each row whose flag equals 1, or whose work-mode
	 * string qualifies, becomes visible and clickable. Rows that stay off get no click listener,
	 * so tapping them does nothing.
	 */
	private void updateItemVisibility() {
		if (configResult == null) {
			waitDialog.show();
			NetClient.dispatchRequest(callback, new TerminalConfigParams(
					AppState.sessionToken, terminalId), this);
		} else {
			if (configResult.volume == 1) {
				setVolumeView.setVisibility(View.VISIBLE);
				setVolumeView.setOnClickListener(this);
			}

			// The work-mode row needs a non-empty value other than exactly "0@0": "1@60" shows it,
			// while "" or "0@0" leaves it as laid out.
			if (!TextUtils.isEmpty(configResult.workmode)
					&& !"0@0".equals(configResult.workmode)) {
				workModeView.setVisibility(View.VISIBLE);
				workModeView.setOnClickListener(this);
			}

			if (configResult.antioff == 1) {
				detachNoticeView.setVisibility(View.VISIBLE);
				detachNoticeView.setOnClickListener(this);
			}

			if (configResult.check_bill == 1) {
				checkBillView.setVisibility(View.VISIBLE);
				checkBillView.setOnClickListener(this);
			}

			if (configResult.time_set == 1) {
				datetimeView.setVisibility(View.VISIBLE);
				datetimeView.setOnClickListener(this);
			}

			if (configResult.end_call == 1) {
				endCallView.setVisibility(View.VISIBLE);
				endCallView.setOnClickListener(this);
			}

		}
	}

	private void initViews() {
		initTitleBar();

		// Linear scan that stops at the first owned entry with this id; a matching entry whose
		// isowner is not 1 does not stop the loop.
		for (TerminalListResult terminal : AppState.terminalList) {
			if (terminal.terminalid.equals(terminalId) && terminal.isowner == 1) {
				isOwner = true;
				break;
			}
		}
		waitDialog = new WaitDialog(this, R.style.wait_dialog);
		findViewById(R.id.shut_down_rl).setOnClickListener(this);

		findViewById(R.id.search_terminal_rl).setOnClickListener(this);
		findViewById(R.id.alarm_list_rl).setOnClickListener(this);
		findViewById(R.id.silence_list_rl).setOnClickListener(this);
		findViewById(R.id.clean_rl).setOnClickListener(this);

		detachNoticeView = findViewById(R.id.detach_notice_rl);
		workModeView = findViewById(R.id.work_mode_rl);

		setVolumeView = findViewById(R.id.set_volume_rl);

		datetimeView = findViewById(R.id.datetime_rl);

		checkBillView = findViewById(R.id.check_bill_rl);

		endCallView = findViewById(R.id.end_call_rl);

	}

	private void initTitleBar() {
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);

		((TextView) findViewById(R.id.title_bar_title_tv))
				.setText(getString(R.string.tools));

		ImageView terminalIconView = (ImageView) findViewById(R.id.title_bar_terminal_icon_iv);
		terminalIconView.setVisibility(View.VISIBLE);
		// The icon is loaded from the user terminal id and gender that TerminalUtils derives from
		// this terminal id.
		terminalIconView.setImageBitmap(IconLoader.loadIcon(this,
				TerminalUtils.getUserTerminalId(terminalId),
				TerminalUtils.getTerminalGender(terminalId)));
		TextView terminalNameView = (TextView) findViewById(R.id.title_bar_terminal_name_tv);
		terminalNameView.setVisibility(View.VISIBLE);
		terminalNameView.setText(TerminalUtils.getTerminalName(terminalId));
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.title_bar_left_iv:
			finish();
			break;
		case R.id.shut_down_rl:
			if (isOwner) {
				// A schpower of 2 opens the shutdown-time picker. Any other value, or a config not
				// yet loaded, falls back to a plain power-off confirmation.
				if (configResult != null && configResult.schpower == 2) {
					new ShutdownTimeDialog(this, new ShutDownListener(this))
							.show();
				} else {

					new CancelTerminalDialog(this,
							getString(R.string.power_off),
							getString(R.string.send_power_off_command),
							new ShutDownConfirmListener(this)).show();
				}
			} else {
				ToastUtil.showShort(this,
						getString(R.string.only_admin_can_shutdown));
			}
			break;
		case R.id.search_terminal_rl:
			new CancelTerminalDialog(this,
					getString(R.string.search_terminal),
					getString(R.string.search_watch_help),
					getString(R.string.search_watch), new SearchListener(this))
					.show();
			break;
		case R.id.detach_notice_rl:
			intent = new Intent(this, DetachNoticeActivity.class);
			intent.putExtra("terminalid", terminalId);
			startActivity(intent);
			break;
		case R.id.work_mode_rl:
			intent = new Intent(this, LocationModeActivity.class);
			intent.putExtra("terminalid", terminalId);
			// configResult cannot be null here, because this row's listener is attached only after
			// a config was found.
			intent.putExtra("interval", configResult.interval);
			startActivity(intent);
			break;
		case R.id.set_volume_rl:
			intent = new Intent(this, WatchVolumeActivity.class);
			intent.putExtra("terminalid", terminalId);
			intent.putExtra("callvolume", configResult.call_vol);
			intent.putExtra("ringvolume", configResult.ring_vol);
			startActivity(intent);
			break;
		case R.id.alarm_list_rl:
			intent = new Intent(this, AlarmListActivity.class);
			intent.putExtra("terminalid", terminalId);
			startActivity(intent);
			break;
		case R.id.silence_list_rl:
			intent = new Intent(this, SilenceActivity.class);
			intent.putExtra("terminalid", terminalId);
			startActivity(intent);
			break;
		case R.id.datetime_rl:
			intent = new Intent(this, SetWatchTimeActivity.class);
			intent.putExtra("terminalid", terminalId);
			startActivity(intent);
			break;
		case R.id.check_bill_rl:
			intent = new Intent(this, CheckBillActivity.class);
			intent.putExtra("terminalid", terminalId);
			// Passes the saved "username" preference as the phone number, or an empty string if
			// none was stored.
			intent.putExtra("phone",
					PrefsStore.getString(this, "username", ""));
			startActivity(intent);
			break;
		case R.id.end_call_rl:
			intent = new Intent(this, EndCallActivity.class);
			intent.putExtra("terminalid", terminalId);
			startActivity(intent);
			break;
		case R.id.clean_rl:
			if (isOwner) {
				// Only owners get the clean confirmation; everyone else sees a toast saying that
				// only the admin can clean up.
				new CancelTerminalDialog(this,
						getString(R.string.one_key_clean),
						getString(R.string.clean_dialog_desc),
						getString(R.string.clean), new OneKeyCleanListener(this))
						.show();
			} else {
				ToastUtil.showShort(this,
						getString(R.string.only_admin_can_clearup));
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Sets the handler's cancelled flag before super.onDestroy, so any later check of that
		// flag sees true.
		callback.cancelled = true;
		super.onDestroy();
	}
}
