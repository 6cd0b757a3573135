package com.selravan.kids.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.selravan.kids.ibk.R;

/**
 * Shows the user agreement bundled in the assets, opened from the about and register screens.
 */
public class AgreementActivity extends BaseActivity implements View.OnClickListener {

	TextView titleText;
	WebView agreementWebView;

	@Override
	public void onClick(View v) {
		// Only the back arrow in the title bar is given this listener, and it closes the screen.
		switch (v.getId()) {
		case R.id.title_bar_left_iv:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		this.findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		titleText = (TextView) this.findViewById(R.id.title_bar_title_tv);
		titleText.setText("用户协议");
		agreementWebView = (WebView) findViewById(R.id.agreement_webview);
		agreementWebView.loadUrl("file:///android_asset/agreement.html");
	}
}
