/*
 * Shows a bundled HTML page for the no-connection case under a matching title; the title bar's
 * left icon closes the screen.
 */
package com.selravan.kids.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.selravan.kids.ibk.R;

public class NetWorkWarningActivity extends BaseActivity implements View.OnClickListener{

	TextView titleText;
	WebView agreementWebView;
	
	private void loadWarningPage(){
		agreementWebView.loadUrl("file:///android_asset/network_warning.htm");
		titleText.setText(getString(R.string.app_no_connection));
	}
	
	private void initViews(){
		this.findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		titleText = (TextView) this.findViewById(R.id.title_bar_title_tv);
		this.agreementWebView = (WebView) findViewById(R.id.agreement_webview);
	}
	
	@Override
	public void onClick(View v) {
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
		setContentView(R.layout.activity_network_warning);
		this.initViews();
		// initViews must run first because loadWarningPage uses the title and WebView it finds.
		this.loadWarningPage();
	}
}
