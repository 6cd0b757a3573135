/*
 * Handles replies on the terminal settings screen that carry the terminal's config. On a success
 * code it stores the parsed config in the activity, in the shared AppState cache and as JSON in
 * preferences. It then reveals each optional setting row that the config enables and makes the
 * activity that row's click listener. A null reply shows a no-connection toast, other codes only
 * close the wait dialog, and other message types are ignored.
 */
package com.selravan.kids.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.selravan.kids.ibk.R;
import com.google.gson.Gson;

class TerminalConfigHandler extends CancellableHandler
{
	final NewTerminalSettingActivity activity;

	TerminalConfigHandler(NewTerminalSettingActivity activity)
	{
		this.activity = activity;
	}

	@Override public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
			case 1005:
			{
				// The wait dialog is dismissed before parsing so that it closes on every 1005
				// reply, including failures.
				activity.waitDialog.dismiss();

				String str = (String) msg.obj;
				if(str != null)
				{
					int code = NetClient.parseCode(str);
					switch(code)
					{
						case 0:
							activity.configResult = NetClient.parseResult(TerminalConfigResult.class, str);
							AppState.terminalConfigCache.put(activity.terminalId, activity.configResult);
							PrefsStore.putString2(activity.getApplicationContext(), "TerminalConfigParams" + TerminalUtils.getUserTerminalId(activity.terminalId), new Gson().toJson(activity.configResult));

							// Rows are only made visible here, never hidden. A row shown for an
							// earlier reply therefore stays visible if a later config turns its
							// flag off.
							if(activity.configResult.volume == 1)
							{
								activity.setVolumeView.setVisibility(View.VISIBLE);
								activity.setVolumeView.setOnClickListener(activity);
							}
							// Work mode counts as enabled when it is non-empty and not the literal
							// "0@0". A null value, an empty value and "0@0" all leave the row as
							// it was.
							if(!TextUtils.isEmpty(activity.configResult.workmode) && !"0@0".equals(activity.configResult.workmode))
							{
								activity.workModeView.setVisibility(View.VISIBLE);
								activity.workModeView.setOnClickListener(activity);
							}
							if(activity.configResult.antioff == 1)
							{
								activity.detachNoticeView.setVisibility(View.VISIBLE);
								activity.detachNoticeView.setOnClickListener(activity);
							}
							if(activity.configResult.check_bill == 1)
							{
								activity.checkBillView.setVisibility(View.VISIBLE);
								activity.checkBillView.setOnClickListener(activity);
							}
							if(activity.configResult.time_set == 1)
							{
								activity.datetimeView.setVisibility(View.VISIBLE);
								activity.datetimeView.setOnClickListener(activity);
							}
							if(activity.configResult.end_call == 1)
							{
								activity.endCallView.setVisibility(View.VISIBLE);
								activity.endCallView.setOnClickListener(activity);
							}
							break;
						default:
							break;
					}
				}
				else
				{
					ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.app_no_connection));
				}
				break;
			}
			default:
				break;
		}
	}
}
