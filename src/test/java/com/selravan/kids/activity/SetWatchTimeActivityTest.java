package com.selravan.kids.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selravan.kids.extra.datepicker.WheelView;
import com.selravan.kids.ibk.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SetWatchTimeActivityTest extends ToolsTestBase {

	/** The date and time picked are sent to the watch. */
	@Test
	public void pickedDateAndTimeAreSet() throws Exception {
		SetWatchTimeActivity screen = open(openTools().findViewById(R.id.datetime_rl));
		click(screen.dateView);
		((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.day)).setCurrentItem(0);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn));
		String date = new SimpleDateFormat("yyyy-MM").format(new Date()) + "-01";
		assertEquals(date, screen.dateView.getText().toString());
		click(screen.timeView);
		((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.hour)).setCurrentItem(6);
		((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.minute)).setCurrentItem(5);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn));
		assertEquals("06:05", screen.timeView.getText().toString());
		screenshot(screen, "watch_time.png");

		click(screen.findViewById(R.id.submit_bt));
		waitFor(() -> "设置时间成功".equals(toast()));
		assertTrue(server.commandsSent(IMEI).toString(),
				server.commandsSent(IMEI).contains("setdatetime {\"datetime\":\"" + date + " 06:05\"}"));
	}
}
