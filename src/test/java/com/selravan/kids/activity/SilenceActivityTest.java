package com.selravan.kids.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.selravan.kids.extra.datepicker.WheelView;
import com.selravan.kids.ibk.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SilenceActivityTest extends ToolsTestBase {

	private static void wheel(Activity a, int id, int item) {
		((WheelView) a.findViewById(id)).setCurrentItem(item);
	}

	/** Quiet periods list, add (an end before the start is refused), edit, switch, delete. */
	@Test
	public void quietPeriodsAddEditSwitchDelete() throws Exception {
		SilenceActivity list = open(openTools().findViewById(R.id.silence_list_rl));
		waitFor(() -> !list.loadingDialog.isShowing());
		assertEquals(View.VISIBLE, list.noAlarmsView.getVisibility());
		assertEquals("5", list.alarmCountView.getText().toString());

		SilenceSettingActivity add = open(list.rightIconView);
		wheel(add, R.id.wheelView_changeHour2, 7);
		click(add.findViewById(R.id.save_btn));
		assertEquals("结束时间须晚于开始时间", toast());
		assertFalse(add.isFinishing());
		wheel(add, R.id.wheelView_changeHour2, 11);
		wheel(add, R.id.wheelView_changeMinute2, 30);
		screenshot(add, "silence_setting.png");
		click(add.findViewById(R.id.save_btn));
		waitFor(add::isFinishing);
		returnResult(list, add);
		waitFor(() -> list.silenceResults != null && list.silenceResults.size() == 1);
		runFor(100);
		View row = list.listView.getChildAt(1);
		assertEquals("[08:00 - 11:30, 工作日, 已关闭]", texts(row).toString());
		assertEquals("4", list.alarmCountView.getText().toString());
		screenshot(list, "silences.png");

		list.listView.performItemClick(row, 1, 0);
		SilenceSettingActivity edit = (SilenceSettingActivity) launchLast();
		wheel(edit, R.id.wheelView_changeHour, 9);
		click(edit.findViewById(R.id.save_btn));
		waitFor(edit::isFinishing);
		returnResult(list, edit);
		waitFor(() -> "09:00".equals(list.silenceResults.get(0).begintime));

		runFor(100);
		list.listView.getChildAt(1).findViewById(R.id.alarm_checkbox_switch).performClick();
		waitFor(() -> !list.loadingDialog.isShowing() && query("querysilence").contains("\"isopen\":1"));
		list.listView.getChildAt(1).findViewById(R.id.alarm_checkbox_switch).performClick();
		waitFor(() -> !list.loadingDialog.isShowing() && query("querysilence").contains("\"isopen\":0"));

		list.listView.getChildAt(1).performLongClick();
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn));
		waitFor(() -> list.silenceResults.isEmpty());
		assertEquals("删除成功", toast());
		assertTrue(query("querysilence").contains("\"result\":[]"));
	}
}
