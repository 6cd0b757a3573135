/*
 * Shows a two-page step counter for one terminal: an hourly page for today and a daily page.
 * onCreate takes both terminal ids from the intent and reads body data from
 * AppState.userInfoCache. It clamps height and weight into fixed ranges, builds the pager and
 * queues messages 0 and 1 on the PedometerHandler. If clamping changed a value, onResume opens
 * HeightWeightDialog once with the adjusted numbers. queryStepData sends both step queries through
 * NetClient to that same handler.
 */
package com.selravan.kids.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.chooseterminalgallery.IconLoader;
import com.selravan.kids.extra.dialog.HeightWeightDialog;
import com.selravan.kids.extra.net.QueryStepDayListParams;
import com.selravan.kids.extra.net.QueryStepHourListParams;
import com.selravan.kids.extra.net.QueryUserTerminalInfoResult;
import com.selravan.kids.extra.pedometer.PedometerPage;
import com.selravan.kids.extra.pedometer.StepDayPage;
import com.selravan.kids.extra.pedometer.StepHourPage;
import com.selravan.kids.extra.register.PagesAdapter;
import com.selravan.kids.extra.viewpager.MyViewPager;
import com.selravan.kids.ibk.R;
import com.selravan.kids.viewpagerindicator.CirclePageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PedometerActivity extends BaseActivity implements View.OnClickListener {

	String terminalId;
	String userTerminalId;

	private ImageView terminalIconView;
	private TextView terminalNameView;

	private int pageCount = 2;
	/**
	 * Set whenever clamping changes a value in onCreate and cleared by the first onResume, so the
	 * dialog appears once per creation.
	 */
	private boolean adjusted;
	QueryUserTerminalInfoResult userInfo;

	CancellableHandler callback = new PedometerHandler(this);

	ArrayList<PedometerPage> pages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pedometer);
		terminalId = getIntent().getStringExtra("terminalid");
		userTerminalId = getIntent().getStringExtra("userterminalid");
		userInfo = AppState.userInfoCache.get(terminalId);

		// clamp missing or out-of-range body data; the user is asked to confirm it on resume
		if (userInfo.height == 0) {
			// Height 0 becomes 140, 25 becomes 30 and 210 becomes 200; values from 30 to 200 are
			// kept.
			userInfo.height = 140;
			adjusted = true;
		} else if (userInfo.height < 30) {
			userInfo.height = 30;
			adjusted = true;
		} else if (userInfo.height > 200) {
			userInfo.height = 200;
			adjusted = true;
		}

		if (userInfo.weight == 0) {
			// Weight 0 becomes 40, 3 becomes 5 and 190 becomes 185; values from 5 to 185 are kept.
			userInfo.weight = 40;
			adjusted = true;
		} else if (userInfo.weight < 5) {
			userInfo.weight = 5;
			adjusted = true;
		} else if (userInfo.weight > 185) {
			userInfo.weight = 185;
			adjusted = true;
		}

		initViews();
		showTerminalInfo();
		// Queues messages 0 and 1 on the shared handler with no delay; PedometerHandler decides
		// what each one does.
		callback.sendEmptyMessageDelayed(0, 0);
		callback.sendEmptyMessageDelayed(1, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		callback.cancelled = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adjusted) {
			// The flag is cleared before the dialog opens, so a later resume does not reopen it.
			adjusted = false;
			new HeightWeightDialog(this, userInfo.height, userInfo.weight,
					new UserBodyInfoListener(this)).show();
		}
	}

	final void queryStepData() {
		// The hourly query covers today from 00:00:00 to 23:59:59, formatted by SimpleDateFormat
		// in the default time zone.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		StringBuilder builder = new StringBuilder();
		String start = builder.append(today).append(" 00:00:00").toString();
		builder.setLength(0);
		String end = builder.append(today).append(" 23:59:59").toString();
		NetClient.dispatchRequest(callback, new QueryStepHourListParams(
				AppState.sessionToken, terminalId, start, end), this);

		// 6 * 24 * 3600 * 1000 is 518,400,000 ms, or six days, which fits in an int. The day query
		// runs from that date at 00:00:00 to the hourly query's end, covering seven calendar days:
		// on the 10th it spans the 4th 00:00:00 to the 10th 23:59:59.
		Date date = new Date(System.currentTimeMillis()
				- 6 * 24 * 3600 * 1000);
		today = new SimpleDateFormat("yyyy-MM-dd").format(date);
		builder.setLength(0);
		start = builder.append(today).append(" 00:00:00").toString();
		NetClient.dispatchRequest(callback, new QueryStepDayListParams(
				AppState.sessionToken, terminalId, start, end), this);
	}

	private void showTerminalInfo() {
		terminalNameView.setText(TerminalUtils.getTerminalName(terminalId));
		Bitmap bitmap = IconLoader.loadIcon(this, userTerminalId,
				TerminalUtils.getTerminalGender(terminalId));
		terminalIconView.setImageBitmap(bitmap);
	}

	private void initViews() {
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		terminalIconView = (ImageView) findViewById(R.id.title_bar_terminal_icon_iv);
		terminalNameView = (TextView) findViewById(R.id.title_bar_terminal_name_tv);
		terminalNameView.setVisibility(View.VISIBLE);
		terminalIconView.setVisibility(View.VISIBLE);

		findViewById(R.id.map_back_iv).setOnClickListener(this);

		((TextView) findViewById(R.id.title_bar_title_tv))
				.setText(getString(R.string.pedometer));

		MyViewPager pager = (MyViewPager) findViewById(R.id.pager);

		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);

		pages = new ArrayList<PedometerPage>();
		// The hourly page gets the clamped weight and height. The order of additions sets the
		// swipe order, hourly first and daily second.
		pages.add(new StepHourPage(this, userInfo.weight, userInfo.height));
		pages.add(new StepDayPage(this));

		PagesAdapter adapter = new PagesAdapter(pages);
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_iv:
		case R.id.map_back_iv:
			finish();
			break;
		}
	}

}
