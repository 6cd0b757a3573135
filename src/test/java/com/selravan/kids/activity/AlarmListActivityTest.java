package com.selravan.kids.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.ibk.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AlarmListActivityTest extends ToolsTestBase {

	private AlarmListActivity openAlarms() throws Exception {
		AlarmListActivity list = open(openTools().findViewById(R.id.alarm_list_rl));
		waitFor(() -> !list.waitDialog.isShowing());
		runFor(100);
		return list;
	}

	/** List, add (time, days, name), edit, switch off and on, delete. */
	@Test
	public void alarmsAddEditSwitchDelete() throws Exception {
		AlarmListActivity list = openAlarms();
		assertEquals("5", list.alarmCountTv.getText().toString());
		assertEquals(View.VISIBLE, list.noAlarmsView.getVisibility());

		AlarmSettingActivity add = open(list.addButton);
		add.hourWheel.setCurrentItem(7);
		add.minuteWheel.setCurrentItem(30);
		add.allWeekCb.setChecked(true);
		add.allWeekCb.setChecked(false);
		add.mondayCb.setChecked(true);
		add.wednesdayCb.setChecked(true);
		((EditText) add.findViewById(R.id.alarm_name_et)).setText("上学");
		runFor(500);
		screenshot(add, "alarm_setting.png");
		click(add.findViewById(R.id.save_btn));
		waitFor(add::isFinishing);
		returnResult(list, add);
		waitFor(() -> list.alarms.size() == 1);
		runFor(100);
		View row = list.alarmListView.getChildAt(1);
		assertEquals("[07:30, 上学, 周一、周三, 已开启]", texts(row).toString());
		assertEquals("4", list.alarmCountTv.getText().toString());
		screenshot(list, "alarms.png");

		list.alarmListView.performItemClick(row, 1, 0);
		AlarmSettingActivity edit = (AlarmSettingActivity) launchLast();
		assertEquals(7, edit.hourWheel.getCurrentItem());
		assertEquals("true true false", edit.mondayCb.isChecked() + " " + edit.wednesdayCb.isChecked() + " " + edit.fridayCb.isChecked());
		((EditText) edit.findViewById(R.id.alarm_name_et)).setText("起床");
		click(edit.findViewById(R.id.save_btn));
		waitFor(edit::isFinishing);
		returnResult(list, edit);
		waitFor(() -> "起床".equals(list.alarms.get(0).name));

		runFor(100);
		CheckBox onOff = (CheckBox) list.alarmListView.getChildAt(1).findViewById(R.id.alarm_checkbox_switch);
		onOff.performClick();
		waitFor(() -> list.alarms.get(0).getIsopen() == 0);
		assertEquals("修改成功", toast());
		runFor(100);
		((CheckBox) list.alarmListView.getChildAt(1).findViewById(R.id.alarm_checkbox_switch)).performClick();
		waitFor(() -> list.alarms.get(0).getIsopen() == 1);

		runFor(100);
		list.alarmListView.getChildAt(1).performLongClick();
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn));
		waitFor(() -> list.alarms.isEmpty());
		assertEquals("删除成功", toast());
		assertTrue(query("queryalarm").contains("\"result\":[]"));
	}

	/** At five alarms the add button hides; a delete brings it back. */
	@Test
	public void fiveAlarmsHideTheAddButton() throws Exception {
		for (int i = 0; i < 5; i++) {
			server.handle("{\"cmd\":\"savealarm\",\"userkey\":\"" + AppState.sessionToken + "\",\"terminalid\":\""
					+ terminalId + "\",\"time\":\"0" + i + ":00\",\"week\":127,\"isopen\":1,\"ringid\":1,\"name\":\"a\"}");
		}
		AlarmListActivity list = openAlarms();
		assertEquals(View.INVISIBLE, list.addButton.getVisibility());
		assertEquals("0", list.alarmCountTv.getText().toString());

		list.alarmListView.getChildAt(1).performLongClick();
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn));
		waitFor(() -> list.alarms.size() == 4);
		assertEquals(View.VISIBLE, list.addButton.getVisibility());
	}
}
