/*
 * Handles the replies to a device-add request for AddDeviceWithImeiActivity on the main thread and
 * turns each server result code into a toast, a dialog or a follow-up request. A confirmed add
 * sends the child profile held in activity.userInfo back to the server. When message 1037 arrives,
 * the handler closes the wait dialog and finishes the add flow. On the confirmed path the wait
 * dialog stays open until then, while each failure branch dismisses it at once.
 */
package com.selravan.kids.activity;

import android.os.Message;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.dialog.PromptDialog;
import com.selravan.kids.extra.net.AddTerminalResult;
import com.selravan.kids.extra.net.UpdateUserTerminalInfoParams;
import com.selravan.kids.ibk.R;
import com.google.gson.Gson;

class AddDeviceHandler extends CancellableHandler {
	final AddDeviceWithImeiActivity activity;
	
	AddDeviceHandler(AddDeviceWithImeiActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1006: {
			// A null reply is treated as no connection and falls to the final else branch.
			String result = (String)msg.obj;
			if(result != null){
				AddTerminalResult terminal = new Gson().fromJson(result, AddTerminalResult.class);
				if(terminal.code == 0){
					// Any confirmstate other than 1 leads to the dialog below, whose message
					// places terminal.result.ownerphone between two string resources.
					if(terminal.result.confirmstate == 1){
						if(terminal.result.isOwner == 1){
							ToastUtil.showShort(AddDeviceHandler.this.activity.getApplicationContext(), AddDeviceHandler.this.activity.getString(R.string.add_terminal_success));
						}else{
							ToastUtil.showShort(AddDeviceHandler.this.activity.getApplicationContext(), AddDeviceHandler.this.activity.getString(R.string.add_success));
						}
						// Gender is sent as 1 when userInfo.gender is 1 and as 2 for any other
						// value, so 0 becomes 2. The request is dispatched with this handler as
						// its target.
						NetClient.dispatchRequest(AddDeviceHandler.this, new UpdateUserTerminalInfoParams(AppState.sessionToken, terminal.result.userterminalid, "", "", activity.userInfo.phoneNumber, activity.userInfo.nickName, activity.userInfo.relation, activity.userInfo.height, activity.userInfo.weight, activity.userInfo.gender == 1 ? 1 : 2), AddDeviceHandler.this.activity.getApplicationContext());
						// The avatar path is stored under currentUserId + terminalid + "header",
						// so user "u1" with terminal "t9" gives the key "u1t9header".
						PrefsStore.putString2(activity, AppState.currentUserId+terminal.result.terminalid+"header", activity.userInfo.picPath);//添加成功就更新头像
						AppState.isTracking = true;
					}else{
						activity.waitDialog.dismiss();
						PromptDialog tipDialog = new PromptDialog(activity, activity.getString(R.string.add_failed), activity.getString(R.string.please_turn_on_switch1)+ terminal.result.ownerphone+ activity.getString(R.string.please_turn_on_switch2)
									, new SettingActionListener(this));
						tipDialog.show();	
					}
					
				}else if(terminal.code == 5){
					activity.waitDialog.dismiss();
					ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.already_add_watch));
					// Code 5 shows the already-added message and then leaves the add flow, like a
					// success.
					activity.finishAddDevice();
				}else if (terminal.code == 101) {// 家人数量已达上限
					activity.waitDialog.dismiss();
					// ConfirmPromptCallback receives this handler, so whatever it does after the
					// prompt runs against this screen.
					PromptDialog tipDialog = new PromptDialog(activity, activity.getString(R.string.add_failed), activity.getString(R.string.family_member_limit) ,
							new ConfirmPromptCallback(this));
					tipDialog.show();
					
				} else if (terminal.code == 300) {
					activity.waitDialog.dismiss();
					ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.wid_error));
				}else{
					activity.waitDialog.dismiss();
					ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.add_failed));
				}
			}else{
				activity.waitDialog.dismiss();
				ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.app_no_connection));
			}
		} break;
		case 1037: {
			activity.waitDialog.dismiss();
			activity.finishAddDevice();
		} break;
		default:
			break;
		}
	}
}
