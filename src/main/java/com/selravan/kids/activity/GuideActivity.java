/*
 * First-run guide: four swipeable guide pages with one indicator dot each, an optional agreement
 * link that opens the bundled agreement page in a popup, and a finish button that leads to login.
 * onCreate builds the pages and dots, wires the pager and starts a version check. Finishing
 * requires the agreement box to be ticked; it then stores "showguide" as false, opens
 * LoginActivity and closes this screen.
 */
package com.selravan.kids.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.login.LoginActivity;
import com.selravan.kids.extra.net.GetNewAppParams;
import com.selravan.kids.extra.viewpager.MyViewPager;
import com.selravan.kids.ibk.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements OnClickListener {

	View guideOverButton;
	LinearLayout pointGroup;
	int pageIndex;
	View agreementLayout;
	private CheckBox agreementCheckBox;
	/**
	 * True when the agreement link is wired up, that is when the current terminal name is none of
	 * the three names listed in onCreate.
	 */
	boolean agreementShown;

	
	private int[] guideImages = new int[] { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3, R.drawable.guide4 };
	/**
	 * Holds one ImageView per guide page, in guideImages order.
	 */
	List<ImageView> pointViews = new ArrayList<ImageView>();
	private FrameLayout rootLayout;
	/**
	 * Set by checkUpdate; see the note there on why the handler must be stored.
	 */
	GuideUpdateHandler updateHandler;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_guide);
		MyViewPager viewPager = (MyViewPager) findViewById(R.id.viewpager);
		guideOverButton = findViewById(R.id.guide_over_btn);
		guideOverButton.setOnClickListener(this);
		pointGroup = (LinearLayout) findViewById(R.id.guide_point_group);
		agreementLayout = findViewById(R.id.agreement_ll);
		agreementCheckBox = (CheckBox) findViewById(R.id.agreement_cb);

		// The link gets an underline and a click handler only for terminal names other than the
		// three listed here; for those three agreementShown stays false.
		if (!"中性".equals(AppState.currentTerminalName)&&!"中性长连接-在哪儿".equals(AppState.currentTerminalName)&&!"富士康-Wcare".equals(AppState.currentTerminalName)) {
			agreementShown = true;
			TextView agreementTextView = (TextView) findViewById(R.id.agreement_tv);
			agreementTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
			agreementTextView.setOnClickListener(this);
		}
		int point_w = DensityUtil.dpToPx(this, 12f);
		int point_h = DensityUtil.dpToPx(this, 16f);
		int marge = DensityUtil.dpToPx(this, 8f);

		// Each guide image gets a page view and a disabled dot sized 12 by 16 dp with an 8 dp left
		// margin; enabling a dot lets its selector drawable mark it as current.
		for (int i = 0; i < guideImages.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setBackgroundResource(guideImages[i]);
			pointViews.add(iv);

			View view = new View(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(point_w, point_h);
			params.leftMargin = marge;
			view.setLayoutParams(params);
			view.setBackgroundResource(R.drawable.selector_guide_point_bg);
			view.setEnabled(false);
			pointGroup.addView(view);
		}

		viewPager.setAdapter(new GuidePagerAdapter(this));
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
		// guideImages has four entries, so the first dot exists and marks the opening page.
		pointGroup.getChildAt(0).setEnabled(true);
		
		rootLayout = (FrameLayout)findViewById(R.id.root);

		checkUpdate();
	}
	

	/**
	 * Runs only when external storage is mounted and the app's own package info can be read; the
	 * request carries the constant 1, the versionCode as a string, and the channel string
	 * resource.
	 */
	private void checkUpdate() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			PackageInfo info = null;
			try {
				info = getPackageManager().getPackageInfo(getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e1) {
				// A lookup failure is only logged; info stays null and no request is made.
				e1.printStackTrace();
			}
			if (info != null) {
				// The handler holds the activity weakly, so a late reply does not keep a finished
				// activity in memory. The request holds the handler weakly too, so the activity keeps it.
				NetClient.postRequest(updateHandler = new GuideUpdateHandler(new WeakReference<GuideActivity>(this)), 
						new GetNewAppParams(1, info.versionCode+"", getResources().getString(R.string.channel)), this);
			}
		}
	}
	
	private void showAgreementPopup(){
		View view = getLayoutInflater().inflate(R.layout.popwindow_agreement, null);
		WebView webView = (WebView) view.findViewById(R.id.agreement_webview);
		webView.loadUrl("file:///android_asset/agreement.html");
		// Focusable popup sized to its content and centered on the root layout; rootLayout is set
		// in onCreate before any click can reach this.
		PopupWindow popupWindow = new PopupWindow(view , LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT , true);
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guide_over_btn:
			// Leaving the guide needs the agreement box ticked; otherwise a toast asks for it and
			// the user stays on this screen.
			if(!agreementCheckBox.isChecked()){
				ToastUtil.showShort(getApplicationContext(), getString(R.string.choose_agreement));
			}else{
				// Records "showguide" as false before starting login; finishing removes this
				// activity so Back from login does not return to it.
				PrefsStore.putBoolean2(getApplicationContext(),"showguide", false);
				startActivity(new Intent(GuideActivity.this, LoginActivity.class));
				this.finish();
			}
			break;
		case R.id.agreement_tv:
			showAgreementPopup();
			break;
		}
	}
}
