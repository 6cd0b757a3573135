/*
 * Shows the About screen: the version text, links to the agreement, feedback and share screens,
 * and a hidden popup of version notes. onCreate must run bindViews before initVersionInfo, because
 * the latter reads the views the former looks up. Each onResume asks NetClient for a download URL
 * through downloadHandler while downloadUrl is still null. The share screen receives whatever
 * downloadUrl holds at click time, which may be null. onDestroy flags that handler as cancelled.
 */
package com.selravan.kids.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.net.GetDownloadUrlParams;
import com.selravan.kids.ibk.R;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * No method shown here assigns this, so while it stays null every onResume repeats the
	 * download-URL request.
	 */
	String downloadUrl;
	private TextView versionText;
	private View agreementLayout;
	private CancellableHandler downloadHandler = new AboutDownloadHandler(this);
	/**
	 * Uptime stamps of the last five icon taps, oldest first; zeros mean no tap has been recorded
	 * in that slot.
	 */
	private long[] clickTimes = new long[5];

	private void initVersionInfo() {
		String version = getResources().getString(R.string.version);
		versionText.setText(getString(R.string.version_prefix) + version);

		// For these three terminal names the agreement row is hidden and never gets a click
		// listener, so its onClick case cannot fire for them.
		if ("中性".equals(AppState.currentTerminalName) || "中性长连接-在哪儿".equals(AppState.currentTerminalName) || "富士康-Wcare".equals(AppState.currentTerminalName)) {
			agreementLayout.setVisibility(View.GONE);
		} else {
			agreementLayout.setOnClickListener(this);
		}
	}

	private void requestDownloadUrl() {
		NetClient.dispatchRequest(downloadHandler, new GetDownloadUrlParams(AppState.currentTerminalName), this);
	}

	private void bindViews() {
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		((TextView) findViewById(R.id.title_bar_title_tv)).setText(getString(R.string.about_title));
		agreementLayout = findViewById(R.id.about_agreement_layout);
		findViewById(R.id.about_suggestionfeedback_layout).setOnClickListener(this);
		versionText = (TextView) findViewById(R.id.version_tv);
		findViewById(R.id.big_icon_iv).setOnClickListener(this);
		findViewById(R.id.share_app_layout).setOnClickListener(this);
	}

	private void showAgreementPopup() {
		View contentView = getLayoutInflater().inflate(R.layout.popwindow_agreement, null);
		WebView agreementWv = (WebView) contentView.findViewById(R.id.agreement_webview);
		agreementWv.loadUrl("file:///android_asset/VsersionDesc.html");
		PopupWindow popup = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// A non-null background lets the focusable popup be dismissed by an outside touch or the
		// back key on older platform versions.
		popup.setBackgroundDrawable(new ColorDrawable());
		popup.showAtLocation(getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_iv:
			finish();
			break;

		case R.id.about_agreement_layout:
			startActivity(new Intent(this, AgreementActivity.class));
			break;

		case R.id.about_suggestionfeedback_layout:
			startActivity(new Intent(this, ConversationActivity.class));
			break;

		case R.id.big_icon_iv:
			// five taps within one second open the version notes
			System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
			clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
			if (clickTimes[0] >= (SystemClock.uptimeMillis() - 1000)) {
				showAgreementPopup();
				// Resetting to zeros means a sixth quick tap cannot reopen the popup; five fresh
				// taps are needed.
				clickTimes = new long[5];
			}
			break;

		case R.id.share_app_layout:
			Intent i = new Intent(this, ShareAppActivity.class);
			i.putExtra("download_url", downloadUrl);
			startActivity(i);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		bindViews();
		initVersionInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The handler is created once per instance and nothing here clears this flag again.
		downloadHandler.cancelled = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (downloadUrl == null)
			requestDownloadUrl();
	}
}
