package com.selravan.kids.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.net.QueryUserTerminalInfoResult;
import com.selravan.kids.extra.viewpager.MyViewPager;
import com.selravan.kids.ibk.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PedometerActivityTest extends MainScreenBase {

	@Test
	public void stepsByHourAndDayAndMissingBodyDataAsked() throws Exception {
		// The trailing space lets a time be appended straight after the day.
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd ");
		String today = day.format(new Date());
		String yesterday = day.format(new Date(System.currentTimeMillis() - 24L * 3600 * 1000));
		MyMainActivity main = mainScreen();
		// Today gives 500 + 300 = 800 steps; adding yesterday's 1000 gives 1800 for the last 7
		// days.
		server.reportSteps(IMEI, today + "00:10:00", 500);
		server.reportSteps(IMEI, today + "00:40:00", 300);
		server.reportSteps(IMEI, yesterday + "12:00:00", 1000);

		click(main.findViewById(R.id.blue_foot_ll));
		Intent sent = nextStarted();
		assertEquals(PedometerActivity.class.getName(), sent.getComponent().getClassName());
		PedometerActivity pedometer = launch(PedometerActivity.class, sent);
		MyViewPager pager = (MyViewPager) pedometer.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		View hours = pedometer.pages.get(0).getView();
		View days = pedometer.pages.get(1).getView();
		waitFor(() -> texts(hours).contains("今天 800 步") && texts(days).contains("最近7天 共 1800 步"));
		pager.setCurrentItem(1);
		assertEquals(1, pager.getCurrentItem());

		// the watch was bound with no height and weight: the dialog asks, starting at 140 cm and 40 kg
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("140", texts(dialog.findViewById(R.id.height_number_tv)).get(0));
		// Both scales move 7 dp per unit, so the step is in pixels at this density.
		float step = 7 * pedometer.getResources().getDisplayMetrics().density;
		View heightScale = dialog.findViewById(R.id.height_sv);
		waitFor(() -> heightScale.getScrollY() > 0); // placed at 140 once laid out
		// Height offset is step × (200 − height); at density 1, 120 cm gives 7 × 80 = 560 px.
		heightScale.scrollTo(0, Math.round(step * (200 - 120)));
		touch(dialog.findViewById(R.id.right_btn)); // 下一步
		assertEquals("40", texts(dialog.findViewById(R.id.weight_number_tv)).get(0));
		View weightScale = dialog.findViewById(R.id.weight_hsv);
		waitFor(() -> weightScale.getScrollX() > 0); // placed at 40
		// Weight offset is step × (weight − 5); at density 1, 30 kg gives 7 × 25 = 175 px.
		weightScale.scrollTo(Math.round(step * (30 - 5)), 0);
		touch(dialog.findViewById(R.id.right_btn)); // 确定
		waitFor(() -> pedometer.getString(R.string.info_update_success).equals(toast()));
		QueryUserTerminalInfoResult saved = NetClient.parseResult(QueryUserTerminalInfoResult.class,
				server.handle("{\"cmd\":\"queryuserterminainfo\",\"userkey\":\"" + AppState.sessionToken
						+ "\",\"userterminalid\":\"" + sent.getStringExtra("userterminalid") + "\"}"));
		assertEquals(120, saved.height);
		assertEquals(30, saved.weight);
		// The steps page shows the new height.
		assertTrue(texts(hours).get(0).contains("120"));

		// with height and weight known, the next visit asks nothing
		launch(PedometerActivity.class, sent);
		// No new dialog opened: the latest is still the old one, and it has closed.
		assertTrue(ShadowDialog.getLatestDialog() == dialog && !dialog.isShowing());
	}

}
