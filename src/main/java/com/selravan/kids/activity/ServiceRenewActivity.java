/*
 * Shows when a terminal's service expires. It reads the terminal id from the intent and the expiry
 * string from AppState.userInfoCache, and turns a dash-separated date into Chinese year, month and
 * day form.
 */
package com.selravan.kids.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.DebugLog;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.ibk.R;

public class ServiceRenewActivity extends BaseActivity implements
		OnClickListener {

	TextView titleText;

	TextView serviceText;

	private String terminalId;

	private void initViews(){
		titleText = (TextView) findViewById(R.id.title_bar_name);
		titleText.setText("服务续费");
		serviceText = (TextView) findViewById(R.id.ServiceText);
		
	}

	/**
	 * A value of the form Y-M-D becomes Y年M月D日. Only the first two dashes are replaced, and a
	 * value without a dash is shown unchanged.
	 */
	public void showServiceExpire() {
		terminalId = getIntent().getStringExtra("terminalid");
		DebugLog.getInstance().info(terminalId);
		
		String expire = AppState.userInfoCache.get(terminalId).expire;
		
		if(expire.indexOf("-") != -1){
			expire = expire.replaceFirst("-", "年").replaceFirst("-", "月");
			expire = expire+"日";
		}
		String name = TerminalUtils.getTerminalName(terminalId);
		serviceText.setText(name + "的服务截至" + expire);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// The switch has no cases, so clicks do nothing.
		switch (id) {

		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_servicerenew);
		initViews();
		showServiceExpire();
	}
}
