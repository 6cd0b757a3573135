/*
 * Handles the replies of the terminal settings screen, chosen by message type. A 1005 success
 * loads the config and shows its confirm state on the SMS checkbox, while a 1059 success flips
 * that checkbox. A 1038 success either sends a delete request when needRetry is set or finishes
 * with a refresh result, and a 1007 success finishes with a finish result. Every branch reports a
 * null reply with a no-connection toast, and the checkbox listener is detached around each
 * programmatic change and then reattached as activity.checkedListener.
 */
package com.selravan.kids.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.net.DeleteTerminalParams;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.selravan.kids.ibk.R;
import com.google.gson.Gson;

class TerminalSettingHandler extends CancellableHandler
{
	final NewTerminalSettingActivity2 activity;

	TerminalSettingHandler(NewTerminalSettingActivity2 activity)
	{
		this.activity = activity;
	}

	@Override public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
			case 1005:
			{
				activity.waitDialog.dismiss();

				String str = (String) msg.obj;
				if(str != null)
				{
					int code = NetClient.parseCode(str);
					switch(code)
					{
						case 0:
							activity.configResult = NetClient.parseResult(TerminalConfigResult.class, str);
							AppState.terminalConfigCache.put(activity.terminalInfo.terminalid, activity.configResult);
							PrefsStore.putString2(activity.getApplicationContext(), "TerminalConfigParams" + TerminalUtils.getUserTerminalId(activity.terminalInfo.terminalid), new Gson().toJson(activity.configResult));

							// Detaching the listener first keeps this programmatic setChecked from
							// reaching checkedListener.
							activity.smsSettingCheckBox.setOnCheckedChangeListener(null);
							activity.smsSettingCheckBox.setChecked(activity.configResult.confirmstate == 1);
							activity.smsSettingCheckBox.setOnCheckedChangeListener(activity.checkedListener);

							// A confirmstate of 1 means permitted; any other value, including 0,
							// shows the not-permit text.
							if(activity.configResult.confirmstate == 1)
							{
								activity.cbDescView.setText(activity.getString(R.string.permit));
							}
							else
							{
								activity.cbDescView.setText(activity.getString(R.string.not_permit));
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
			case 1059:
			{
				activity.waitDialog.dismiss();

				String str = (String) msg.obj;
				if(str != null)
				{
					int code = NetClient.parseCode(str);
					switch(code)
					{
						case 0:
							activity.smsSettingCheckBox.setOnCheckedChangeListener(null);
							// The box still holds the old state kept when the user tapped it, so
							// inverting it now applies the change the server accepted.
							activity.smsSettingCheckBox.setChecked(!activity.smsSettingCheckBox.isChecked());
							activity.smsSettingCheckBox.setOnCheckedChangeListener(activity.checkedListener);

							if(activity.smsSettingCheckBox.isChecked())
							{
								// This relies on the cache already holding an entry for this
								// terminal, as put there by the 1005 branch.
								AppState.terminalConfigCache.get(activity.terminalInfo.terminalid).confirmstate = 1;
								activity.cbDescView.setText(activity.getString(R.string.permit));
							}
							else
							{
								AppState.terminalConfigCache.get(activity.terminalInfo.terminalid).confirmstate = 0;
								activity.cbDescView.setText(activity.getString(R.string.not_permit));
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
			case 1038:
			{
				String str = (String) msg.obj;
				if(str != null)
				{
					int code = NetClient.parseCode(str);
					switch(code)
					{
						case 0:
							// In this case the wait dialog stays up while the delete request runs,
							// and it is not dismissed here.
							if(activity.needRetry)
							{
								NetClient.dispatchRequest(activity.callback,
										new DeleteTerminalParams(AppState.sessionToken, AppState.currentUserId,
												activity.terminalInfo.terminalid),
										activity.getApplicationContext()
								);
							}
							else
							{
								activity.waitDialog.dismiss();
								Intent intent2 = new Intent();
								intent2.putExtra("operation", "refresh");
								activity.setResult(Activity.RESULT_OK, intent2);
								activity.finish();
							}
							break;
						default:
							activity.waitDialog.dismiss();
							break;
					}
				}
				else
				{
					ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.app_no_connection));
					activity.waitDialog.dismiss();
				}
				// needRetry is reset after every 1038 reply, whatever the outcome, so a later
				// reply sends a delete only if the flag is set again.
				activity.needRetry = false;
				break;
			}
			case 1007:
			{
				activity.waitDialog.dismiss();

				String str = (String) msg.obj;
				if(str != null)
				{
					int code = NetClient.parseCode(str);
					switch(code)
					{
						case 0:
							// The result extra tells the caller "finish" here, as opposed to
							// "refresh" in the 1038 branch.
							Intent intent = new Intent();
							intent.putExtra("operation", "finish");
							activity.setResult(Activity.RESULT_OK, intent);
							activity.finish();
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
