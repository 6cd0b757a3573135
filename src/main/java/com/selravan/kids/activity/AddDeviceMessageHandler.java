/*
 * Turns the replies that reach the add-device screen's handler into UI feedback and follow-up
 * requests. Message 1006 carries the JSON reply to adding a terminal, which is parsed with Gson
 * and branched on by its code. On a confirmed add it queues default-settings requests and a
 * profile update, passing this same handler to NetClient each time. On the confirmed path the wait
 * dialog is left up and is only dismissed here when message 1037 arrives; every failure branch
 * dismisses it at once.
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
import com.selravan.kids.extra.net.SaveDetachNoticeParams;
import com.selravan.kids.extra.net.SaveSilenceParams;
import com.selravan.kids.extra.net.UpdateUserTerminalInfoParams;
import com.selravan.kids.ibk.R;
import com.google.gson.Gson;

/**
 * Keeps the activity so each reply can reach its wait dialog, its userInfo profile fields and
 * finishAddDevice.
 */
class AddDeviceMessageHandler extends CancellableHandler {
    final AddDeviceWithCidActivity activity;
    AddDeviceMessageHandler(AddDeviceWithCidActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        Gson gson;
        switch (msg.what) {
        // Closing step of a confirmed add: the wait dialog that the 1006 success path left open is
        // dismissed here before the activity finishes the flow.
        case 1037:
            activity.waitDialog.dismiss();
            activity.finishAddDevice();
            break;
        case 1006:
            // A null payload is treated as no reply and ends in the no-connection toast of the
            // outer else branch.
            String data = (String) msg.obj;
            if (data != null) {
                gson = new Gson();
                AddTerminalResult addResult = gson.fromJson(data, AddTerminalResult.class);
                // Codes 0, 5, 101 and 300 each get their own handling; any other value falls
                // through to the generic add_failed toast.
                int ret = addResult.code;
                if (ret == 0) {
                    // Any confirmstate other than 1 counts as a failed add and shows a prompt
                    // whose message places ownerphone between two string resources.
                    if (addResult.result.confirmstate == 1) {
                        // Default settings are pushed only when isOwner is 1: one detach-notice
                        // window from 00:00 to 23:59 and two silence windows, 08:00-12:00 and
                        // 14:00-17:00, with their trailing int arguments passed as the literals 1
                        // and 0x7f, and 0 and 62.
                        if (addResult.result.isOwner == 1) {
                            ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.add_terminal_success));
                            NetClient.dispatchRequest(this, new SaveDetachNoticeParams(AppState.sessionToken, AppState.currentUserId, addResult.result.terminalid,
                                    "00:00", "23:59", 1, 0x7f), activity.getApplicationContext());
                            NetClient.dispatchRequest(this, new SaveSilenceParams(AppState.sessionToken, AppState.currentUserId, addResult.result.terminalid,
                                    "08:00", "12:00", 0, 62), activity.getApplicationContext());
                            NetClient.dispatchRequest(this, new SaveSilenceParams(AppState.sessionToken, AppState.currentUserId, addResult.result.terminalid,
                                    "14:00", "17:00", 0, 62), activity.getApplicationContext());
                        } else {
                            ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.add_success));
                        }
                        // Sent for owners and non-owners alike. The two empty strings are passed
                        // as given, and gender is mapped so that 1 stays 1 while every other
                        // value, including 0, becomes 2.
                        NetClient.dispatchRequest(this, new UpdateUserTerminalInfoParams(AppState.sessionToken, addResult.result.userterminalid, "", "",
                                activity.userInfo.phoneNumber, activity.userInfo.nickName, activity.userInfo.relation, activity.userInfo.height,
                                activity.userInfo.weight, activity.userInfo.gender == 1 ? 1 : 2), activity.getApplicationContext());
                        // The key joins currentUserId, terminalid and the literal "header" with no
                        // separator between them.
                        PrefsStore.putString2(activity, AppState.currentUserId + addResult.result.terminalid + "header", activity.userInfo.picPath);
                        AppState.isTracking = true;
                    } else {
                        activity.waitDialog.dismiss();
                        PromptDialog dialog = new PromptDialog(activity, activity.getString(R.string.add_failed), activity.getString(R.string.please_turn_on_switch1) + addResult.result.ownerphone + activity.getString(R.string.please_turn_on_switch2), new ActivityRefreshCallback(this));
                        dialog.show();
                    }
                } else if (ret == 5) {
                    activity.waitDialog.dismiss();
                    ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.already_add_watch));
                    // An already-added terminal still finishes the add flow, just as message 1037
                    // does, after the toast.
                    activity.finishAddDevice();
                } else if (ret == 101) {
                    activity.waitDialog.dismiss();
                    PromptDialog dialog = new PromptDialog(activity, activity.getString(R.string.add_failed),
                            activity.getString(R.string.family_member_limit), new TerminalSettingConfirmListener(this));
                    dialog.show();
                } else if (ret == 300) {
                    activity.waitDialog.dismiss();
                    ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.cid_error));
                } else {
                    activity.waitDialog.dismiss();
                    ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.add_failed));
                }
            } else {
                activity.waitDialog.dismiss();
                ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.app_no_connection));
            }
            break;
        default:
            break;
        }
    }
}
