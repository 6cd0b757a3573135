package com.selravan.kids.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import com.selravan.kids.extra.datepicker.WheelView;
import com.selravan.kids.ibk.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DetachNoticeActivityTest extends ToolsTestBase {

	/** Detach notices list, add, edit, switch, delete. */
	@Test
	public void detachNoticesAddEditSwitchDelete() throws Exception {
		DetachNoticeActivity list = open(openTools().findViewById(R.id.detach_notice_rl));
		waitFor(() -> !list.waitDialog.isShowing());
		assertEquals(View.VISIBLE, list.noAlarmsView.getVisibility());

		DetachNoticeSettingActivity add = open(list.addButton);
		((WheelView) add.findViewById(R.id.wheelView_changeHour)).setCurrentItem(13);
		((WheelView) add.findViewById(R.id.wheelView_changeHour2)).setCurrentItem(17);
		screenshot(add, "detach_setting.png");
		click(add.findViewById(R.id.save_btn));
		waitFor(add::isFinishing);
		returnResult(list, add);
		waitFor(() -> list.notices != null && list.notices.size() == 1);
		runFor(100);
		View row = list.alarmListView.getChildAt(1);
		assertEquals("[13:00 - 17:00, 工作日, 已开启]", texts(row).toString());
		assertEquals("4", list.countView.getText().toString());
		screenshot(list, "detaches.png");

		list.alarmListView.performItemClick(row, 1, 0);
		DetachNoticeSettingActivity edit = (DetachNoticeSettingActivity) launchLast();
		((CheckBox) edit.findViewById(R.id.checkbox_firday)).setChecked(false);
		click(edit.findViewById(R.id.save_btn));
		waitFor(edit::isFinishing);
		returnResult(list, edit);
		waitFor(() -> list.notices.get(0).week == 30);

		runFor(100);
		list.alarmListView.getChildAt(1).findViewById(R.id.alarm_checkbox_switch).performClick();
		waitFor(() -> !list.waitDialog.isShowing() && query("querydetachnotice").contains("\"isopen\":0"));
		list.alarmListView.getChildAt(1).findViewById(R.id.alarm_checkbox_switch).performClick();
		waitFor(() -> !list.waitDialog.isShowing() && query("querydetachnotice").contains("\"isopen\":1"));

		list.alarmListView.getChildAt(1).performLongClick();
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn));
		waitFor(() -> list.notices.isEmpty());
		assertEquals("删除成功", toast());
		assertTrue(query("querydetachnotice").contains("\"result\":[]"));
	}
}
