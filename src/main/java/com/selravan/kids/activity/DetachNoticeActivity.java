/*
 * Lists the detach notices of one terminal. onCreate reads the terminal id, builds the title bar
 * and a pull-to-refresh list, shows the wait dialog and queries through NetClient with
 * DetachNoticeHandler. The add button opens DetachNoticeSettingActivity with a default notice, and
 * a row click opens it with that row's notice, both under request code 1. When that screen returns
 * result 99, the list is queried again. A long press opens DeleteNoticeDialog for that row's
 * detachId, and onDestroy sets the handler's cancelled flag.
 */
package com.selravan.kids.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.chooseterminalgallery.IconLoader;
import com.selravan.kids.extra.net.QueryDetachNoticeParams;
import com.selravan.kids.extra.net.QueryDetachNoticeResult;
import com.selravan.kids.extra.view.PullRefreshListView;
import com.selravan.kids.ibk.R;
import com.selravan.kids.view.WaitDialog;

import java.util.List;

public class DetachNoticeActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
	String terminalId;
	WaitDialog waitDialog;
	ImageView addButton;
	TextView countView;
	PullRefreshListView alarmListView;
	boolean refreshing;
	DetachNoticeListAdapter adapter;
	/**
	 * The item handlers read this list at position - 1, treating list row positions as one ahead
	 * of its indexes.
	 */
	List<QueryDetachNoticeResult> notices;
	View noAlarmsView;

	/**
	 * This single handler receives the result of every query sent from this screen, both the first
	 * query and each requery.
	 */
	CancellableHandler callback = new DetachNoticeHandler(this);

	private void initViews()
	{
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		addButton = (ImageView) findViewById(R.id.title_bar_right_iv);
		addButton.setImageResource(R.drawable.selector_title_add_btn);
		addButton.setOnClickListener(this);
		((TextView) findViewById(R.id.title_bar_title_tv)).setText(getString(R.string.detach_notice));
		ImageView terminalIconView = (ImageView) findViewById(R.id.title_bar_terminal_icon_iv);
		terminalIconView.setVisibility(View.VISIBLE);
		terminalIconView.setImageBitmap(IconLoader.loadIcon(this, TerminalUtils.getUserTerminalId(terminalId), TerminalUtils.getTerminalGender(terminalId)));

		TextView terminalNameView = (TextView) findViewById(R.id.title_bar_terminal_name_tv);
		terminalNameView.setVisibility(View.VISIBLE);
		terminalNameView.setText(TerminalUtils.getTerminalName(terminalId));

		alarmListView = (PullRefreshListView) findViewById(R.id.alarm_listview);
		alarmListView.setCanRefresh(true);
		alarmListView.setPullRefreshListener(new DetachNoticeRefreshListener(this));
		adapter = new DetachNoticeListAdapter(this);
		alarmListView.setAdapter(adapter);
		alarmListView.setOnItemClickListener(this);
		alarmListView.setOnItemLongClickListener(this);
		((TextView) findViewById(R.id.list_type_tv)).setText(R.string.notice_time_count);
		countView = (TextView) findViewById(R.id.alarm_count_tv);
		noAlarmsView = findViewById(R.id.no_alarms_pop);
		((ImageView) findViewById(R.id.pop_iv)).setImageResource(R.drawable.detach_notice_big);
		((TextView) findViewById(R.id.pop_tv)).setText(R.string.no_detachnotice);
	}

	final void queryNotices()
	{
		// Passes the user id before the session token, and this activity as the context.
		NetClient.dispatchRequest(callback, new QueryDetachNoticeParams(AppState.currentUserId, AppState.sessionToken, terminalId), this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only a return from the settings screen with result 99 triggers a requery; any other
		// result, such as a back press, leaves the shown list as it is.
		if (requestCode == 1 && resultCode == 99)
		{
			waitDialog.show();
			queryNotices();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.title_bar_left_iv:
				finish();
				break;
			case R.id.title_bar_right_iv:
				// A new notice starts with fixed defaults: 08:00 to 12:00, isOpen 1 and week 62.
				QueryDetachNoticeResult currentNotice = new QueryDetachNoticeResult();
				currentNotice.beginTime = "08:00";
				currentNotice.endTime = "12:00";
				currentNotice.isOpen = 1;
				currentNotice.week = 62;
				Intent intent = new Intent(this, DetachNoticeSettingActivity.class);
				intent.putExtra("terminalid", terminalId);
				intent.putExtra("notice", currentNotice);
				// Request code 1 links this launch to the check in onActivityResult.
				startActivityForResult(intent, 1);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarmlist);
		terminalId = getIntent().getStringExtra("terminalid");
		waitDialog = new WaitDialog(this, R.style.wait_dialog);
		initViews();
		waitDialog.show();
		queryNotices();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Flags the shared callback so the handler can tell the activity has been destroyed.
		callback.cancelled = true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent(this, DetachNoticeSettingActivity.class);
		intent.putExtra("terminalid", terminalId);
		// Row position 1 maps to notices.get(0), position 2 to notices.get(1), and so on.
		intent.putExtra("notice", notices.get(position - 1));
		startActivityForResult(intent, 1);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Returning true consumes the long press, so the regular item click does not also fire.
		new DeleteNoticeDialog(this, this, notices.get(position - 1).detachId).show();
		return true;
	}
}
