/*
 * Shows the alarms of one terminal, whose id comes from the "terminalid" extra, in a
 * pull-to-refresh list. It sends alarm commands to the server as JSON strings that carry the
 * session token. onCreate reads the terminal id, builds the views, shows the wait dialog and calls
 * loadAlarms, which hands a "queryalarm" request and queryHandler to a ServerRequestTask. Tapping
 * a row or the add button opens AlarmSettingActivity with request code 1, alarmType 1 to edit and
 * 2 to add, and a return with result 99 shows the dialog and queries again. A long press opens a
 * delete dialog for that row's alarm id.
 */
package com.selravan.kids.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.entity.Alarm;
import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.chooseterminalgallery.IconLoader;
import com.selravan.kids.extra.view.PullRefreshListView;
import com.selravan.kids.ibk.R;
import com.selravan.kids.navigation.ServerRequestTask;
import com.selravan.kids.view.WaitDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	AlarmListAdapter alarmAdapter;
	Context context;
	TextView alarmCountTv;
	View noAlarmsView;
	PullRefreshListView alarmListView;
	WaitDialog waitDialog;
	String terminalId;
	/**
	 * Backs the row lookups: list positions run one ahead of indexes here, and an index outside
	 * its size makes get throw IndexOutOfBoundsException.
	 */
	ArrayList<Alarm> alarms = new ArrayList<Alarm>();
	ImageView addButton;
	boolean alarmsLoaded;
	/**
	 * Set true in onDestroy and never cleared.
	 */
	boolean destroyed;

	/**
	 * Each handler is built with this activity; queryHandler is the one loadAlarms gives to
	 * ServerRequestTask.
	 */
	Handler queryHandler = new AlarmListHandler(this);
	Handler actionHandler = new AlarmActionHandler(this);
	Handler deleteHandler = new DeleteAlarmHandler(this);

	/**
	 * Builds the list request from the session token and terminal id; if a put throws, the trace
	 * is printed and null is returned.
	 */
	final String buildQueryJson() {
		JSONObject root = new JSONObject();
		String result = null;
		try {
			root.put("userkey", AppState.sessionToken);
			root.put("terminalid", terminalId);
			root.put("cmd", "queryalarm");
			result = root.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Resends the alarm at index with its own time, week and name but the given isopen value, so
	 * only the on/off state changes; ringid is always sent as 1, and index must be valid for
	 * alarms.
	 */
	final String buildUpdateJson(int index, int isopen) {
		JSONObject root = new JSONObject();
		String result = null;
		try {
			root.put("userkey", AppState.sessionToken);
			root.put("userid", AppState.currentUserId);
			root.put("alarmid", alarms.get(index).getAlarmid());
			root.put("terminalid", terminalId);
			root.put("ringid", 1);
			root.put("isopen", isopen);
			root.put("time", alarms.get(index).getTime());
			root.put("week", alarms.get(index).getWeek());
			root.put("cmd", "updatealarm");
			root.put("name", alarms.get(index).name);
			result = root.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same shape as the update request, but the alarm is named only by alarmid and cmd is
	 * deletealarm.
	 */
	String buildDeleteJson(String alarmid) {
		JSONObject root = new JSONObject();
		String result = null;
		try {
			root.put("userkey", AppState.sessionToken);
			root.put("userid", AppState.currentUserId);
			root.put("terminalid", terminalId);
			root.put("alarmid", alarmid);
			root.put("cmd", "deletealarm");
			result = root.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Each call starts a new task; callers show waitDialog first, as onCreate and onActivityResult
	 * do.
	 */
	final void loadAlarms() {
		new ServerRequestTask(queryHandler, "AlarmList", context)
				.execute(buildQueryJson());
	}

	private void initViews() {
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		addButton = (ImageView) findViewById(R.id.title_bar_right_iv);
		addButton.setBackgroundResource(R.drawable.selector_title_add_btn);
		addButton.setOnClickListener(this);
		((TextView) findViewById(R.id.title_bar_title_tv))
				.setText(R.string.alarmclock_notice);
		ImageView terminalIcon = (ImageView) findViewById(R.id.title_bar_terminal_icon_iv);
		terminalIcon.setVisibility(View.VISIBLE);
		// terminalId must already be set, which onCreate does before calling initViews.
		terminalIcon.setImageBitmap(IconLoader.loadIcon(this, TerminalUtils
				.getUserTerminalId(terminalId), TerminalUtils
				.getTerminalGender(terminalId)));
		TextView terminalNameTv = (TextView) findViewById(R.id.title_bar_terminal_name_tv);
		terminalNameTv.setVisibility(View.VISIBLE);
		terminalNameTv.setText(TerminalUtils.getTerminalName(terminalId));

		alarmListView = (PullRefreshListView) findViewById(R.id.alarm_listview);
		alarmListView.setCanRefresh(true);
		alarmListView.setPullRefreshListener(new PullRefreshListener(this));
		alarmAdapter = new AlarmListAdapter(this, this);
		alarmListView.setAdapter(alarmAdapter);
		alarmListView.setOnItemClickListener(this);
		alarmListView.setOnItemLongClickListener(this);

		alarmCountTv = (TextView) findViewById(R.id.alarm_count_tv);
		((TextView) findViewById(R.id.list_type_tv))
				.setText(R.string.last_alarm_count);

		noAlarmsView = findViewById(R.id.no_alarms_pop);
		((ImageView) findViewById(R.id.pop_iv))
				.setImageResource(R.drawable.alarm_icon_big);
		((TextView) findViewById(R.id.pop_tv)).setText(R.string.no_alarms);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Both launches use request code 1; only result code 99 triggers a fresh query, and any
		// other return leaves the list as it is.
		if (requestCode == 1 && resultCode == 99) {
			waitDialog.show();
			loadAlarms();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_iv:
			finish();
			break;
		case R.id.title_bar_right_iv:
			Intent intent = new Intent(this, AlarmSettingActivity.class);
			intent.putExtra("alarmType", 2);
			// The new alarm is prefilled with the current clock time.
			Calendar calendar = Calendar.getInstance();
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			int week = calendar.get(Calendar.DAY_OF_WEEK);
			// the new alarm defaults to the bit of the following day
			switch (week) {
			// Calendar numbers Sunday 1 to Saturday 7, while the mask uses Sunday 1, Monday 2 up
			// to Saturday 64; on a Wednesday (4) this gives 16, the Thursday bit, and Saturday (7)
			// wraps to 1.
			case 1:
				week = 2;
				break;
			case 2:
				week = 4;
				break;
			case 3:
				week = 8;
				break;
			case 4:
				week = 16;
				break;
			case 5:
				week = 32;
				break;
			case 6:
				week = 64;
				break;
			case 7:
				week = 1;
				break;
			default:
				break;
			}
			// Only the minute is padded, so 7:05 becomes "7:05" and 14:30 becomes "14:30";
			// AlarmSettingActivity splits on the colon and parses each part, so the unpadded hour
			// still reads back.
			if (minute < 10) {
				intent.putExtra("time", hour + ":0" + minute);
			} else {
				intent.putExtra("time", hour + ":" + minute);
			}
			intent.putExtra("week", week);
			intent.putExtra("terminalid", terminalId);
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarmlist);
		// context must be set before loadAlarms, which passes it to ServerRequestTask.
		context = this;
		waitDialog = new WaitDialog(this, R.style.wait_dialog);
		terminalId = getIntent().getStringExtra("terminalid");
		initViews();
		waitDialog.show();
		loadAlarms();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracting one maps the list position to an alarms index, so position 1 opens
		// alarms.get(0); the alarm's fields go to the settings screen with alarmType 1.
		Alarm alarm = alarms.get(position - 1);
		Intent intent = new Intent(this, AlarmSettingActivity.class);
		intent.putExtra("alarmType", 1);
		intent.putExtra("time", alarm.getTime());
		intent.putExtra("week", alarm.getWeek());
		intent.putExtra("terminalid", terminalId);
		intent.putExtra("isopen", alarm.getIsopen());
		intent.putExtra("ringid", alarm.getRingid());
		intent.putExtra("alarmid", alarm.getAlarmid());
		intent.putExtra("name", alarm.name);
		startActivityForResult(intent, 1);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		new AlarmDeleteDialog(this, this, alarms.get(position - 1).getAlarmid())
				.show();
		// Returning true consumes the long press, so the list does not also fire onItemClick.
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume in onResume to bound the analytics session of this
		// screen.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
