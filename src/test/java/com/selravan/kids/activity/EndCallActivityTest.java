package com.selravan.kids.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.selravan.kids.ibk.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class EndCallActivityTest extends ToolsTestBase {

	/** Confirming opens the SMS app with the code's text to the watch's number. */
	@Test
	public void confirmOpensTheSmsAppToTheWatch() throws Exception {
		EndCallActivity screen = open(openTools().findViewById(R.id.end_call_rl));
		screenshot(screen, "end_call.png");
		click(screen.findViewById(R.id.end_call_btn));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn));
		Intent sms = nextStarted();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("smsto:13900000008", sms.getDataString());
		assertEquals("挂断电话", sms.getStringExtra("sms_body"));
	}
}
