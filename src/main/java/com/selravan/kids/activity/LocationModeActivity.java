/*
 * Shows and changes a terminal's location work mode by choosing between two fixed mode strings,
 * each tied to one row on screen. onCreate reads the terminal id from the launching intent, takes
 * any cached config, shows a wait dialog, builds the title bar and rows, then requests fresh
 * terminal config. Each row tap updates the check marks and sends the chosen mode. Both requests
 * post to the same workModeCallback, so replies of either kind arrive through that one handler.
 */
package com.selravan.kids.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.chooseterminalgallery.IconLoader;
import com.selravan.kids.extra.net.SetLocModeParams;
import com.selravan.kids.extra.net.TerminalConfigParams;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.selravan.kids.extra.view.CircleImageView;
import com.selravan.kids.ibk.R;
import com.selravan.kids.view.WaitDialog;

public class LocationModeActivity extends Activity implements
		View.OnClickListener {

	String terminalId;

	TerminalConfigResult terminalConfig;

	/**
	 * Holds the mode currently marked on screen: "1@1" for the exactly row or "4@0" for the
	 * manually row. It is also the value sent on each tap.
	 */
	String workMode;

	WaitDialog waitDialog;

	private CancellableHandler workModeCallback = new LocationModeHandler(this);

	private TextView titleText;
	private ImageView titleLeftIcon;
	private ImageView terminalIconIv;
	private TextView terminalNameTv;

	private RelativeLayout exactlyLayout;
	private RelativeLayout manuallyLayout;
	ImageView exactlyIv;
	ImageView manuallyIv;

	private void initTitleBar() {
		titleText = (TextView) this.findViewById(R.id.title_bar_title_tv);
		titleLeftIcon = (ImageView) this.findViewById(R.id.title_bar_left_iv);
		terminalIconIv = (CircleImageView) this
				.findViewById(R.id.title_bar_terminal_icon_iv);
		terminalNameTv = (TextView) this
				.findViewById(R.id.title_bar_terminal_name_tv);

		titleText.setText(R.string.work_mode);
		titleText.setOnClickListener(new LocationModeBackClickListener(this));
		terminalNameTv.setVisibility(View.VISIBLE);
		// Name and icon are looked up from terminalId, so onCreate must set terminalId before
		// calling this method.
		terminalNameTv.setText(TerminalUtils.getTerminalName(terminalId));
		terminalIconIv.setVisibility(View.VISIBLE);
		Bitmap terminalBitmap = IconLoader.loadIcon(this,
				TerminalUtils.getUserTerminalId(terminalId),
				TerminalUtils.getTerminalGender(terminalId));
		terminalIconIv.setImageBitmap(terminalBitmap);

		titleLeftIcon
				.setOnClickListener(new LocationModeCloseClickListener(this));
	}

	private void initViews() {
		this.exactlyLayout = (RelativeLayout) findViewById(R.id.exactly_rl);
		this.manuallyLayout = (RelativeLayout) findViewById(R.id.manually_rl);
		this.exactlyIv = (ImageView) findViewById(R.id.exactly_iv);
		this.manuallyIv = (ImageView) findViewById(R.id.manually_iv);

		this.exactlyLayout.setOnClickListener(this);
		this.manuallyLayout.setOnClickListener(this);

		// With no cached config the screen starts on "1@1"; a workmode other than the two known
		// strings leaves both rows unmarked.
		if (terminalConfig != null) {
			workMode = terminalConfig.workmode;
		} else {
			workMode = "1@1";
		}

		if ("1@1".equals(workMode)) {
			this.exactlyIv.setImageResource(R.drawable.mode_select);
		} else if ("4@0".equals(workMode)) {
			this.manuallyIv.setImageResource(R.drawable.mode_select);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exactly_rl:
			// Only the previously marked row is cleared. Tapping the row that is already marked
			// just marks it again and still sends the request.
			if ("4@0".equals(workMode)) {
				this.manuallyIv.setImageResource(R.drawable.mode_no_select);
			}
			this.exactlyIv.setImageResource(R.drawable.mode_select);
			workMode = "1@1";
			break;
		case R.id.manually_rl:
			if ("1@1".equals(this.workMode)) {
				this.exactlyIv.setImageResource(R.drawable.mode_no_select);
			}
			this.manuallyIv.setImageResource(R.drawable.mode_select);
			workMode = "4@0";
			break;
		default:
			break;
		}

		// The request carries the mode just chosen, so every tap, including a repeat, produces a
		// server call after the wait dialog is shown.
		SetLocModeParams setLocModeParams = new SetLocModeParams(
				AppState.sessionToken, AppState.currentUserId, terminalId,
				workMode);
		waitDialog.show();
		NetClient.dispatchRequest(workModeCallback, setLocModeParams,
				this.getApplicationContext());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locmode_activity);

		terminalId = getIntent().getStringExtra("terminalid");
		// The cached config may be null; it only decides which row is marked before the network
		// reply arrives.
		terminalConfig = AppState.terminalConfigCache.get(terminalId);
		waitDialog = new WaitDialog(this, R.style.wait_dialog);

		waitDialog.show();
		initTitleBar();
		initViews();
		TerminalConfigParams terminalConfigParams = new TerminalConfigParams(
				AppState.sessionToken, terminalId);
		// The activity itself is the context here, whereas onClick passes the application context.
		NetClient.dispatchRequest(workModeCallback, terminalConfigParams, this);
	}
}
