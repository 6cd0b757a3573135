/*
 * Shows the settings screen for one terminal: transferring admin rights, deleting the terminal
 * and, for owners, a checkbox bound to the config's confirmstate. The terminal record and the
 * watcher phone numbers arrive as intent extras. The config comes from
 * AppState.terminalConfigCache and, only for owners, is requested through NetClient when absent.
 * Non-owners have the change-owner and add-watch rows hidden. Deleting while watchers exist first
 * opens the same watcher list used for transfer, in delete mode.
 */
package com.selravan.kids.activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.ContactUtils;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.chooseterminalgallery.IconLoader;
import com.selravan.kids.extra.dialog.CancelTerminalDialog;
import com.selravan.kids.extra.net.TerminalConfigParams;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.selravan.kids.extra.net.TerminalListResult;
import com.selravan.kids.ibk.R;
import com.selravan.kids.view.WaitDialog;

import java.util.ArrayList;
import java.util.List;

public class NewTerminalSettingActivity2 extends BaseActivity implements
		View.OnClickListener {

	TerminalListResult terminalInfo;
	TerminalConfigResult configResult;
	/**
	 * Watcher phone numbers from the "watcher" extra. Its length is read unconditionally in
	 * initViews and onClick, so the extra must be present.
	 */
	String[] watchers;

	TextView cbDescView;

	CancellableHandler callback = new TerminalSettingHandler(this);

	CheckBox smsSettingCheckBox;
	CompoundButton.OnCheckedChangeListener checkedListener = new ConfirmStateChangeListener(
			this);

	WaitDialog waitDialog;

	boolean needRetry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_terminal_setting2);
		terminalInfo = getIntent().getParcelableExtra("terminal");

		configResult = AppState.terminalConfigCache.get(terminalInfo.terminalid);

		watchers = getIntent().getStringArrayExtra("watcher");

		initViews();

		// Only owners load the config, which matches initViews assigning the checkbox and its
		// label only for owners.
		if (terminalInfo.isowner == 1) {
			loadConfig();
		}
	}

	private void loadConfig() {
		if (configResult == null) {
			waitDialog.show();
			NetClient.dispatchRequest(callback, new TerminalConfigParams(
					AppState.sessionToken, terminalInfo.terminalid), this);
		} else {
			// Removing the listener during setChecked keeps this programmatic update from reaching
			// ConfirmStateChangeListener; it is put back right after.
			smsSettingCheckBox.setOnCheckedChangeListener(null);
			smsSettingCheckBox
					.setChecked(configResult.confirmstate == 1 ? true : false);
			smsSettingCheckBox.setOnCheckedChangeListener(checkedListener);
			if (configResult.confirmstate == 1) {
				cbDescView.setText(getString(R.string.permit));
			} else {
				cbDescView.setText(getString(R.string.not_permit));
			}
		}
	}

	private void initViews() {
		initTitleBar();
		waitDialog = new WaitDialog(this, R.style.wait_dialog);
		findViewById(R.id.delete_terminal_rl).setOnClickListener(this);
		if (terminalInfo.isowner == 1) {
			// The change-owner row stays only for owners who have at least one watcher to hand the
			// role to; with an empty array it is removed.
			if (watchers.length > 0) {
				findViewById(R.id.change_owner_rl).setOnClickListener(this);
			} else {
				findViewById(R.id.change_owner_rl).setVisibility(View.GONE);
			}
			smsSettingCheckBox = (CheckBox) findViewById(R.id.sms_setting_cb);
			cbDescView = (TextView) findViewById(R.id.cb_desc_tv);
		} else {
			findViewById(R.id.change_owner_rl).setVisibility(View.GONE);
			findViewById(R.id.add_watch_switch_rl).setVisibility(View.GONE);
		}
	}

	private void initTitleBar() {
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);

		((TextView) findViewById(R.id.title_bar_title_tv))
				.setText(getString(R.string.settings));

		ImageView terminalIconView = (ImageView) findViewById(R.id.title_bar_terminal_icon_iv);
		terminalIconView.setVisibility(View.VISIBLE);
		terminalIconView.setImageBitmap(IconLoader.loadIcon(this,
				TerminalUtils.getUserTerminalId(terminalInfo.terminalid),
				TerminalUtils.getTerminalGender(terminalInfo.terminalid)));
		TextView terminalNameView = (TextView) findViewById(R.id.title_bar_terminal_name_tv);
		terminalNameView.setVisibility(View.VISIBLE);
		terminalNameView.setText(TerminalUtils
				.getTerminalName(terminalInfo.terminalid));
	}

	/**
	 * A transfer needs a loaded config. Without one, the user is asked to try again later and a
	 * fresh config request is sent using the application context.
	 */
	void confirmTransferAdmin(String mobileno) {
		if (configResult != null) {
			new CancelTerminalDialog(this, getString(R.string.transfer_admin),
					getString(R.string.confirm_transfer_admin) + mobileno
							+ " ?", new ChangeOwnerConfirmListener2(this,
							mobileno)).show();
		} else {
			ToastUtil.showShort(getApplicationContext(),
					getString(R.string.try_again_later));
			NetClient.dispatchRequest(callback, new TerminalConfigParams(
					AppState.sessionToken, terminalInfo.terminalid),
					getApplicationContext());
			needRetry = false;

		}
	}

	/**
	 * Maps each watcher number to a contact name, keeping the array order. A number whose lookup
	 * returns an empty string is listed as the number itself, so a watcher not in contacts appears
	 * as its raw digits.
	 */
	private List<String> buildWatcherNames() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < watchers.length; i++) {
			String name = ContactUtils.getContactName(this, watchers[i]);
			if ("".equals(name)) {
				name = watchers[i];
			}
			names.add(name);
		}
		return names;
	}

	private void showAdminList(boolean isDeleteMode) {
		List<String> names = buildWatcherNames();
		final Dialog dialog = new Dialog(this, R.style.list_dialog);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_list,
				null);
		dialog.setContentView(view);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The dialog width is taken from AppState.dialogWidth.
		lp.width = AppState.dialogWidth;
		dialog.getWindow().setAttributes(lp);
		// ColorDrawable(0) is a fully transparent colour, so only the inflated layout's own
		// background is visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		ListView listView = (ListView) view.findViewById(R.id.dialog_listview);
		listView.setAdapter(new ChangeOwnerListAdapter(this, names));
		// The only difference between the transfer and delete flows here is the isDeleteMode flag
		// passed to ItemSelectListener; the title reads transfer_admin in both.
		listView.setOnItemClickListener(new ItemSelectListener(this, dialog,
				isDeleteMode));
		view.findViewById(R.id.dialog_dismiss).setOnClickListener(
				new DismissOnClickListener(this, dialog));
		((TextView) view.findViewById(R.id.dialog_title))
				.setText(getString(R.string.transfer_admin));
		dialog.show();
	}

	private void confirmDeleteWatch() {
		String terminalName = TerminalUtils.getTerminalName(terminalInfo.terminalid);
		// The confirmation text is the confirm_delete_watch string followed by the terminal's name
		// and a question mark.
		new CancelTerminalDialog(this, getString(R.string.delete_watch),
				getString(R.string.confirm_delete_watch) + terminalName
						+ "?", new DeleteTerminalConfirmListener2(this))
				.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_iv:
			finish();
			break;
		case R.id.change_owner_rl:
			showAdminList(false);
			break;
		case R.id.delete_terminal_rl:
			// With watchers present, deletion starts from the watcher list; with none, it goes
			// straight to confirmation.
			if (watchers.length > 0) {
				showAdminList(true);
			} else {
				confirmDeleteWatch();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Sets the handler's cancelled flag before the activity is torn down.
		callback.cancelled = true;
		super.onDestroy();
	}
}
