/*
 * Shows bill details for one terminal. onCreate reads the terminal id and phone from the intent,
 * fills the title bar with the terminal's name and icon, adds a dated header to the list, and
 * sends a GetBillcmdingParams request at once. The two bill buttons each send a
 * GetCheckBillCmdParams query, with queryType 0 for the high button and 1 for the low button. Each
 * button is blocked while its highSent or lowSent flag is true. Requests go out through the
 * inherited sendRequest, with listeners that receive this activity, and onStop clears pending
 * message code 1 from the CheckBillHandler.
 */
package com.selravan.kids.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.chooseterminalgallery.IconLoader;
import com.selravan.kids.extra.net.GetBillcmdingParams;
import com.selravan.kids.extra.net.GetCheckBillCmdParams;
import com.selravan.kids.ibk.R;
import com.selravan.kids.network.SocketRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 功能说明：检查通话详单；
 */
public class CheckBillActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Read from the "terminalid" and "phone" intent extras in onCreate, before anything else uses
	 * them; either can be null if the caller leaves it out.
	 */
	private String terminalId;
	private String phone;
	private TextView titleView;
	private TextView terminalNameView;
	private ImageView leftIcon;
	private ImageView terminalIcon;
	private Button highButton;
	private Button lowButton;
	private LinearLayout headerView;
	private TextView timeView;
	ListView listView;
	/**
	 * Holds 0 after a high-button click and 1 after a low-button click; it keeps its last value
	 * between clicks.
	 */
	private int queryType;
	List<String> highList = new ArrayList<String>();
	List<String> lowList = new ArrayList<String>();
	/**
	 * While a flag is true, a click on its button returns before any toast or request.
	 */
	boolean highSent = false;
	boolean lowSent = false;
	CancellableHandler handler = new CheckBillHandler(this);

	private void initListHeader()
	{
		highButton = (Button) findViewById(R.id.bill_hbt);
		lowButton = (Button) findViewById(R.id.bill_lbt);
		highButton.setOnClickListener(this);
		lowButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.checkbill_listview);
		// The header is inflated with no parent and then added as a list header, so it takes list
		// position 0.
		headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.checkbill_header, null);
		timeView = (TextView) headerView.findViewById(R.id.current_time);
		listView.addHeaderView(headerView);
		String time;
		// Builds the year, month and day with Chinese unit characters and a trailing space. The
		// next line appends the full weekday name, because four or more E letters select the long
		// form in the default locale.
		time = new SimpleDateFormat("yyyy" + "年" + "MM" + "月" + "dd" + "日" + " ").format(new Date());
		time += new SimpleDateFormat("EEEEE").format(new Date());
		timeView.setText(time);
	}

	private void initTitleBar()
	{
		titleView = (TextView) findViewById(R.id.title_bar_title_tv);
		leftIcon = (ImageView) findViewById(R.id.title_bar_left_iv);
		terminalNameView = (TextView) findViewById(R.id.title_bar_terminal_name_tv);
		terminalIcon = (ImageView) findViewById(R.id.title_bar_terminal_icon_iv);
		// The back icon and the title text get separate listener classes; both receive this
		// activity.
		leftIcon.setOnClickListener(new CheckBillFinishListener(this));
		titleView.setOnClickListener(new CheckBillBackListener(this));
		titleView.setText(R.string.check_bill);
		terminalNameView.setVisibility(View.VISIBLE);
		terminalNameView.setText(TerminalUtils.getTerminalName(terminalId));
		terminalIcon.setVisibility(View.VISIBLE);
		// The icon is chosen by the user-terminal id and gender that TerminalUtils derives from
		// terminalId.
		Bitmap bitmap = IconLoader.loadIcon(this, TerminalUtils.getUserTerminalId(terminalId), TerminalUtils.getTerminalGender(terminalId));
		terminalIcon.setImageBitmap(bitmap);
	}

	final void requestBillInfo()
	{
		GetBillcmdingParams params = new GetBillcmdingParams(AppState.sessionToken, AppState.currentUserId, terminalId);
		SocketRequest req = new SocketRequest(params, new CheckBillSmsListener(this));
		sendRequest(req);
	}

	@Override
	public void onClick(View view)
	{
		// Only the two bill buttons use this listener here; a view id matching neither case would
		// send a request with whatever queryType already holds.
		switch (view.getId())
		{
			case R.id.bill_hbt:
				if (!highSent)
				{
					queryType = 0;
					// The toast appears before the request is sent and does not depend on its
					// outcome.
					ToastUtil.showShort(this, "查询话费信息已发出");
				}
				else
				{
					return;
				}
				break;
			case R.id.bill_lbt:
				if (!lowSent)
				{
					queryType = 1;
					ToastUtil.showShort(this, "查询流量信息已发出");
				}
				else
				{
					return;
				}
				break;
		}
		// The query carries the session token, user id, terminal id, phone and queryType, and the
		// send listener also gets these params.
		GetCheckBillCmdParams params = new GetCheckBillCmdParams(AppState.sessionToken, AppState.currentUserId, terminalId, phone, queryType);
		SocketRequest req = new SocketRequest(params, new CheckBillSendListener(this, params));
		sendRequest(req);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkbill_activity);
		Intent intent = getIntent();
		terminalId = intent.getStringExtra("terminalid");
		phone = intent.getStringExtra("phone");
		initTitleBar();
		initListHeader();
		requestBillInfo();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Only messages with what == 1 are removed when the screen stops; other pending messages
		// stay queued.
		handler.removeMessages(1);
	}

}
