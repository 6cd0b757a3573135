package com.selravan.kids.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.selravan.kids.extra.view.NetErrorView;
import com.selravan.kids.ibk.R;

import org.junit.Test;

public class NetWorkWarningActivityTest extends MainScreenBase {

	@Test
	public void tipOpensWarningPage() throws Exception {
		MyMainActivity main = mainScreen();
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the app sees the phone as offline, and the broadcast makes its
		// listeners re-check now rather than on a real change.
		shadowOf(cm).setActiveNetworkInfo(null);
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		runFor(100);
		View tip = find(main.getWindow().getDecorView());
		assertNotNull(tip);
		assertEquals(main.getString(R.string.network_warning_desc), texts(tip).get(0));
		int[] tipAt = new int[2];
		int[] titleAt = new int[2];
		tip.getLocationInWindow(tipAt);
		View title = main.findViewById(R.id.title);
		title.getLocationInWindow(titleAt);
		// The tip's top edge must sit at or below the title bar's bottom edge, so the bar never
		// covers it.
		assertTrue("the tip shows below the title bar", tipAt[1] >= titleAt[1] + title.getHeight());

		click(tip);
		Intent sent = nextStarted();
		assertEquals(NetWorkWarningActivity.class.getName(), sent.getComponent().getClassName());
		NetWorkWarningActivity warning = launch(NetWorkWarningActivity.class, sent);
		assertEquals("file:///android_asset/network_warning.htm",
				shadowOf((WebView) warning.findViewById(R.id.agreement_webview)).getLastLoadedUrl());
		assertEquals(warning.getString(R.string.app_no_connection), texts(warning.findViewById(R.id.title_bar_title_tv)).get(0));
	}

	/**
	 * Depth-first search for the first NetErrorView that is shown, meaning it and all its
	 * ancestors are visible; returns null when there is none, which the assertNotNull above
	 * catches.
	 */
	private static View find(View view) {
		if (view instanceof NetErrorView && view.isShown()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
