package com.selravan.kids.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import android.app.Dialog;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.ibk.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class NewTerminalSettingActivityTest extends ToolsTestBase {

	private static String shown(NewTerminalSettingActivity a) {
		StringBuilder sb = new StringBuilder();
		int[] rows = { R.id.detach_notice_rl, R.id.work_mode_rl, R.id.set_volume_rl, R.id.datetime_rl,
				R.id.check_bill_rl, R.id.end_call_rl };
		for (int id : rows) {
			sb.append(a.findViewById(id).getVisibility() == View.VISIBLE ? '1' : '0');
		}
		return sb.toString();
	}

	/** The rows the watch's config enables show, from the server's reply and then from the cache. */
	@Test
	public void toolsShowTheRowsTheConfigEnables() throws Exception {
		server.setWatchFeature(IMEI, "antioff", "0");
		server.setWatchFeature(IMEI, "workmode", "0@0");
		server.setWatchFeature(IMEI, "check_bill", "0");
		NewTerminalSettingActivity tools = openTools();
		assertEquals("001101", shown(tools));
		assertNotNull(AppState.terminalConfigCache.get(terminalId));
		screenshot(tools, "tools.png");

		// the second visit reads the cached config at once
		server.setWatchFeature(IMEI, "volume", "0");
		NewTerminalSettingActivity again = launch(NewTerminalSettingActivity.class, toolsIntent());
		assertEquals("001101", shown(again));
	}

	/** Power off at a time and now, find the watch, and a one-key reset closes the screen. */
	@Test
	public void powerOffFindAndReset() throws Exception {
		NewTerminalSettingActivity tools = openTools();

		click(tools.findViewById(R.id.shut_down_rl));
		Dialog timed = ShadowDialog.getLatestDialog();
		String at = ((TextView) timed.findViewById(R.id.time_tv)).getText().toString();
		click(timed.findViewById(R.id.sureBtn));
		waitFor(() -> server.commandsSent(IMEI).contains("shutdown datetime=" + at));
		click(tools.findViewById(R.id.shut_down_rl));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.lineswitch));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn));
		waitFor(() -> server.commandsSent(IMEI).contains("shutdown"));

		click(tools.findViewById(R.id.search_terminal_rl));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn));
		waitFor(() -> server.commandsSent(IMEI).contains("search"));

		AppState.isTracking = false;
		click(tools.findViewById(R.id.clean_rl));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn));
		waitFor(tools::isFinishing);
		assertEquals(true, AppState.isTracking);
		assertEquals(true, server.commandsSent(IMEI).contains("reset"));
	}

	/** A watch without timed power-off asks for a plain confirm and powers off now. */
	@Test
	public void powerOffNowWithoutTimedPowerOff() throws Exception {
		server.setWatchFeature(IMEI, "schpower", "0");
		NewTerminalSettingActivity tools = openTools();
		click(tools.findViewById(R.id.shut_down_rl));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn));
		waitFor(() -> server.commandsSent(IMEI).contains("shutdown"));
	}
}
