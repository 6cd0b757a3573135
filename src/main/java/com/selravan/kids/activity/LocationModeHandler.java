/*
 * Handles replies for the watch's location mode screen and always closes the wait dialog first. A
 * config reply (1005) stores the terminal config in the memory cache and in preferences and marks
 * the matching mode icon. A set-mode reply (1072) confirms success and copies the chosen mode into
 * the cached config. Null replies show the no-connection message, and non-zero codes are ignored.
 */
package com.selravan.kids.activity;

import android.os.Message;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.selravan.kids.ibk.R;
import com.google.gson.Gson;

class LocationModeHandler extends CancellableHandler {
    final LocationModeActivity activity;

    LocationModeHandler(LocationModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.waitDialog.dismiss();
        String response = (String) msg.obj;
        if (response != null) {
            int code = NetClient.parseCode(response);
            if (code == 0) {
                switch (msg.what) {
                    case 1005:
                        response = (String) msg.obj;
                        if (NetClient.parseCode(response) == 0) {
                            activity.terminalConfig = NetClient.parseResult(TerminalConfigResult.class, response);
                            // The memory cache is keyed by terminalId. Preferences use
                            // "TerminalConfigParams" plus the value from
                            // TerminalUtils.getUserTerminalId, and the config is stored there as
                            // Gson JSON.
                            AppState.terminalConfigCache.put(activity.terminalId, activity.terminalConfig);
                            PrefsStore.putString2(activity.getApplicationContext(), "TerminalConfigParams" + TerminalUtils.getUserTerminalId(activity.terminalId), new Gson().toJson(activity.terminalConfig));
                            //获取工作模式
                            activity.workMode = activity.terminalConfig.workmode;
                            // "3@10" leaves both choices unselected, and an unknown or absent
                            // mode leaves the icons unchanged.
                            if ("1@1".equals(activity.workMode)) {
                                // "1@1" marks exactlyIv and "4@0" marks manuallyIv, and the other
                                // icon is set to unselected in each case.
                                activity.exactlyIv.setImageResource(R.drawable.mode_select);
                                activity.manuallyIv.setImageResource(R.drawable.mode_no_select);
                            } else if ("4@0".equals(activity.workMode)) {
                                activity.manuallyIv.setImageResource(R.drawable.mode_select);
                                activity.exactlyIv.setImageResource(R.drawable.mode_no_select);
                            } else if ("3@10".equals(activity.workMode)) {
                                activity.manuallyIv.setImageResource(R.drawable.mode_no_select);
                                activity.exactlyIv.setImageResource(R.drawable.mode_no_select);
                            }
                        } else {
                            ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.app_no_connection));
                        }
                        break;
                    case 1072:
                        ToastUtil.showShort(activity.getApplicationContext(), "设置手表定位模式成功");
                        // Needs an entry for terminalId already in the cache, such as one stored
                        // by a 1005 reply. The mode written is the one held by the activity, not
                        // one read from this reply.
                        AppState.terminalConfigCache.get(activity.terminalId).workmode = activity.workMode;
                        break;
                }
            }
        } else {
            ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.app_no_connection));
        }

    }
}
