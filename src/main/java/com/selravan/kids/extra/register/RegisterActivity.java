/*
 * Runs sign-up as a pager whose pages are added as they are reached: StepOnePage at index 0,
 * ValidCodePage at 1 (added by RegisterHandler), PasswordPage at 2 and RegisterSuccessPage at 3.
 * Pages call goToStep, which sends requests through handler or countdownHandler, and
 * RegisterHandler then moves the pager and sets step. The activity finishes with result 200 or 100
 * from the success page, or 2 with username and password extras when backed out of it.
 */
package com.selravan.kids.extra.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.net.GetValidCodeParams;
import com.selravan.kids.extra.net.LoginParams;
import com.selravan.kids.extra.net.RegisterParams;
import com.selravan.kids.extra.net.TerminalListParams;
import com.selravan.kids.extra.pedometer.PedometerPage;
import com.selravan.kids.extra.viewpager.MyViewPager;
import com.selravan.kids.ibk.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class RegisterActivity extends Activity implements OnClickListener {

	MyViewPager pager;
	TextView titleView;
	/**
	 * -1 means ready for input; 1 or 3 means a request is in flight. -2 or -3 mark a failed login
	 * or a failed terminal-list fetch, so that goToStep(3) resends only that request.
	 */
	int step;
	List<PedometerPage> pages;
	PagesAdapter pagerAdapter;
	View rootView;
	boolean keyboardVisible;

	/**
	 * Seconds left in the resend countdown; it is reset to 120 whenever the countdown ends or the
	 * flow returns to the first page.
	 */
	int countdown;

	/**
	 * Static, so RegisterHandler can read it; it is set in onCreate, and goToStep(4) compares
	 * against it.
	 */
	public static String addWatchText;
	public String openAppText;

	RegisterParams registerParams;

	/**
	 * Receives the responses of the registration chain started from goToStep.
	 */
	private CancellableHandler handler = new RegisterHandler(this);

	/**
	 * Ticks the resend countdown and receives the responses of requestValidCode.
	 */
	CancellableHandler countdownHandler = new CountdownHandler(this);

	private void initViews() {
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title_bar_title_tv);
		titleView.setText(this.getString(R.string.new_user));
		pager = (MyViewPager) findViewById(R.id.pager);
		pages = new ArrayList<PedometerPage>();

		pages.add(new StepOnePage(this));
		pagerAdapter = new PagesAdapter(pages);
		pager.setAdapter(pagerAdapter);

		rootView = findViewById(R.id.root);
		// Toggles the root view's bottom padding as the soft keyboard appears and disappears.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
	}

	/**
	 * Resends the code through countdownHandler, so a success restarts the ticks without changing
	 * pages. registerParams must already exist, which goToStep(1) ensures.
	 */
	public void requestValidCode() {
		NetClient.dispatchRequest(countdownHandler, new GetValidCodeParams(registerParams.getUsername()), getApplicationContext());
	}

	public void goToStep(int type, String content) {
		// A call whose type equals step is ignored. For example, a second tap on next while step
		// is 1 sends no second request.
		if (step != type) {
			switch (type) {
			case 1:
				// Entering step 1 always starts a fresh RegisterParams, discarding any earlier
				// code or password.
				registerParams = new RegisterParams();
				registerParams.setUsername(content);
				step = 1;
				NetClient.dispatchRequest(handler, new GetValidCodeParams(content), getApplicationContext());
				break;
			case 2:
				// Entering a code stops the countdown ticks.
				countdownHandler.removeMessages(1);
				registerParams.setValidcode(content);
				// The password page is added only once; it sits at index 2.
				if (pages.size() < 3) {
					pages.add(new PasswordPage(this));
					pagerAdapter.notifyDataSetChanged();
				}
				pager.setCurrentItem(2);
				titleView.setText(this.getString(R.string.register));
				break;
			case 3:
				// The current step decides which request is sent: registration from -1, login from
				// -2 and terminal list from -3.
				if (step == -1) {
					registerParams.setUserpwd(content);
					step = 3;
					NetClient.dispatchRequest(handler, registerParams, getApplicationContext());
				} else if (step == -2) {
					step = 3;
					NetClient.dispatchRequest(handler, new LoginParams(registerParams.getUsername(), registerParams.getUserpwd()), getApplicationContext());
				} else if (step == -3) {
					step = 3;
					NetClient.dispatchRequest(handler, new TerminalListParams(AppState.sessionToken, AppState.currentUserId), getApplicationContext());
				}
				break;
			case 4:
				// Result 200 when the success page passes addWatchText, otherwise 100.
				if (addWatchText.equals(content)) {
					setResult(200);
					finish();
				} else {
					setResult(100);
					finish();
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_iv:
			// On the first page, back finishes the activity. On the success page (index 3), back
			// returns result 2 with the credentials.
			int index = pager.getCurrentItem();
			if (index == 0) {
				this.finish();
			} else if (index == 3) {
				Intent intent = new Intent();
				intent.putExtra("username", registerParams.getUsername());
				intent.putExtra("password", registerParams.getUserpwd());
				this.setResult(2, intent);
				this.finish();
			} else if (step == -1) {
				countdownHandler.removeMessages(1);
				countdown = 120;
				for (int i = 0; i < pages.size(); i++) {
					pages.get(i).clearInput();
				}
				pager.setCurrentItem(0);
				titleView.setText(this.getString(R.string.new_user));
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_register);
		initViews();
		// Set after initViews so the first goToStep(1) call passes the step check.
		step = -1;
		countdown = 120;
		openAppText = this.getString(R.string.open_app_prefix) + this.getString(R.string.app_name);
		addWatchText = this.getString(R.string.add_watch);
	}

	@Override
	protected void onDestroy() {
		// Raises the cancelled flag on both handlers and removes queued ticks, so no countdown
		// message runs after the activity is destroyed.
		super.onDestroy();
		handler.cancelled = true;
		countdownHandler.cancelled = true;
		countdownHandler.removeMessages(1);
	}
}
