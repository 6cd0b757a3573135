package com.selravan.kids.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.ibk.R;

import org.junit.Test;

public class LocationModeActivityTest extends ToolsTestBase {

	/** A chosen location mode is saved on the server and in the config cache. */
	@Test
	public void chosenModeIsSavedOnTheServerAndInTheCache() throws Exception {
		LocationModeActivity mode = open(openTools().findViewById(R.id.work_mode_rl));
		waitFor(() -> !mode.waitDialog.isShowing());
		assertEquals("1@1", mode.workMode);
		screenshot(mode, "location_mode.png");

		click(mode.findViewById(R.id.manually_rl));
		waitFor(() -> !mode.waitDialog.isShowing());
		assertEquals("设置手表定位模式成功", toast());
		assertTrue(query("terminalconfig").contains("\"workmode\":\"4@0\""));
		assertEquals("4@0", AppState.terminalConfigCache.get(terminalId).workmode);
	}

	/** A config reply with no work mode leaves the screen up, and a mode can still be chosen. */
	@Test
	public void modeCanBeChosenAfterAConfigWithNoWorkMode() throws Exception {
		NewTerminalSettingActivity tools = openTools();
		server.setWatchFeature(IMEI, "workmode", null);
		LocationModeActivity mode = open(tools.findViewById(R.id.work_mode_rl));
		waitFor(() -> !mode.waitDialog.isShowing());
		assertEquals(null, mode.workMode);

		click(mode.findViewById(R.id.manually_rl));
		waitFor(() -> !mode.waitDialog.isShowing());
		assertTrue(query("terminalconfig").contains("\"workmode\":\"4@0\""));
	}
}
