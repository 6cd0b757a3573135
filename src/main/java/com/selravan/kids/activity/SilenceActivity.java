/*
 * Shows the do-not-disturb entries of one terminal in a pull-to-refresh list and sends taps to the
 * editor screen. onCreate reads the terminal id from the intent, builds the views and sends a
 * query whose reply goes to a SilenceResultHandler built with this activity. The refresh listener
 * and the list adapter are also built with the activity. The add icon opens SilenceSettingActivity
 * with a default record, a tapped row opens it with that row's record, and a long press opens a
 * delete dialog for the row's silenceid. When the editor returns result 99 for request 1, the list
 * is queried again.
 */
package com.selravan.kids.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.chooseterminalgallery.IconLoader;
import com.selravan.kids.extra.net.QuerySilenceParams;
import com.selravan.kids.extra.net.QuerySilenceResult;
import com.selravan.kids.extra.view.PullRefreshListView;
import com.selravan.kids.ibk.R;
import com.selravan.kids.view.WaitDialog;

import java.util.List;

/**
 * 描述：勿扰设置界面
 */
public class SilenceActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{
	
	/**
	 * Read from the intent in onCreate before initViews runs, because the title bar icon, the
	 * title bar name and every query are keyed on it.
	 */
	String terminalId;
	TextView alarmCountView;
	ImageView rightIconView;
	PullRefreshListView listView;
	SilenceListAdapter adapter;
	/**
	 * Rows are read with the adapter position minus one in both click handlers, so this list must
	 * be filled before a row can be tapped.
	 */
	List<QuerySilenceResult> silenceResults;
	View noAlarmsView;
	
	boolean isLoading;

	WaitDialog loadingDialog;

	private void initViews() {
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		rightIconView = (ImageView) findViewById(R.id.title_bar_right_iv);
		rightIconView.setImageResource(R.drawable.selector_title_add_btn);
		rightIconView.setOnClickListener(this);
		
		TextView titleView = (TextView) findViewById(R.id.title_bar_title_tv);
		titleView.setText(getString(R.string.silence_time));
		
		ImageView terIconView = (ImageView) findViewById(R.id.title_bar_terminal_icon_iv);
		terIconView.setVisibility(View.VISIBLE);
		terIconView
				.setImageBitmap(IconLoader.loadIcon(
						this,
						TerminalUtils.getUserTerminalId(terminalId),
						TerminalUtils
								.getTerminalGender(terminalId)));
		
		TextView terNameView = (TextView) findViewById(R.id.title_bar_terminal_name_tv);
		terNameView.setVisibility(View.VISIBLE);
		terNameView.setText(TerminalUtils.getTerminalName(terminalId));
		
		listView = (PullRefreshListView) findViewById(R.id.alarm_listview);
		listView.setCanRefresh(true);
		// The listener is built with this activity, so a pull on the list can reach loadSilences.
		listView.setPullRefreshListener(new SilenceRefreshListener(this));
		adapter = new SilenceListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		
		// The layout is the shared alarm-list layout; this label and the empty-state popup below
		// are set to quiet-time texts and the quiet-time icon.
		TextView listTypeTv = (TextView) findViewById(R.id.list_type_tv);
		listTypeTv.setText(R.string.last_silence_count);
		
		alarmCountView = (TextView) findViewById(R.id.alarm_count_tv);
		
		noAlarmsView = findViewById(R.id.no_alarms_pop);
		((ImageView)findViewById(R.id.pop_iv)).setImageResource(R.drawable.silence_icon_big);
		((TextView)findViewById(R.id.pop_tv)).setText(R.string.no_silence);
	}

	/**
	 * Sends the current session token and terminal id as a query. The reply goes to callback, so
	 * the list is not updated here. Called from onCreate and after the editor returns.
	 */
	final void loadSilences() {
		QuerySilenceParams params = new QuerySilenceParams(AppState.sessionToken, terminalId);
		NetClient.dispatchRequest(callback, params, this);
	}

	/**
	 * Created as a field initializer, so it exists before onCreate calls loadSilences. The same
	 * instance is flagged as cancelled in onDestroy.
	 */
	CancellableHandler callback = new SilenceResultHandler(this);
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 combined with result code 99 shows the wait dialog and reloads; any
		// other result leaves the list as it is.
		if (requestCode == 1 && resultCode == 99) {
			loadingDialog.show();
			loadSilences();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_iv:
			finish();
			break;
		case R.id.title_bar_right_iv:{
			// Template for a new entry: 08:00 to 12:00, isopen 0, week 62. In binary 62 is
			// 0111110, which under the editor's Sunday-lowest bit order is Monday to Friday.
			QuerySilenceResult result=new QuerySilenceResult();
			result.begintime="08:00";
			result.endtime="12:00";
			result.isopen=0;
			result.week=62;
			Intent intent=new Intent(this,SilenceSettingActivity.class);
			intent.putExtra("terminalid", terminalId);
			intent.putExtra("silenceResult", result);
			// Request code 1 is the code that onActivityResult checks for.
			startActivityForResult(intent, 1);
			break;}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarmlist);
		Intent intent = getIntent();
		terminalId = intent.getStringExtra("terminalid");
		loadingDialog = new WaitDialog(this, R.style.wait_dialog);
		initViews();
		
		loadingDialog.show();
		loadSilences();
	}

	 @Override  
	 protected void onDestroy() {  
	    super.onDestroy();
	    // Sets the handler's cancelled flag once the screen is gone, because a query sent earlier
	    // still holds this handler as its callback.
	    callback.cancelled = true;
	 }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(this,SilenceSettingActivity.class);
		intent.putExtra("terminalid", terminalId);
		// Position 1 maps to silenceResults.get(0); a tap reported at position 0 would index -1.
		intent.putExtra("silenceResult", silenceResults.get(position-1));
		startActivityForResult(intent,1);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
	    // Returning true consumes the long press, so onItemClick does not also fire for the same
	    // touch.
	    new DeleteTerminalDialog(SilenceActivity.this, this, silenceResults.get(position-1).silenceid).show();
        return true;
	}
}
