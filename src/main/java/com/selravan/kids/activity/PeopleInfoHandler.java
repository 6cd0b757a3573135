/*
 * Applies server replies and UI requests for the person-info screen by message code. 1046 stores
 * the names of the terminal's other users, turning a missing list into an empty one so
 * OwnerChangeClickListener can tell not-loaded (null) from none; 1038 ends an admin hand-over by
 * hiding its row; 1037 ends a profile save and completes a pending exit; 1005 stores, caches and
 * displays the terminal configuration; 1000 shows a newly uploaded avatar and records its path.
 * Message 10 brings up the soft keyboard for the shared edit field.
 */
package com.selravan.kids.activity;

import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.net.GetUserTerminalListResult;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.selravan.kids.ibk.R;
import com.google.gson.Gson;

import java.util.ArrayList;

class PeopleInfoHandler extends CancellableHandler {
    final PeopleInfoActivity activity;

    PeopleInfoHandler(PeopleInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case 10:
            // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, as the edit
            // dialog's buttons do.
            activity.inputMethodManager.showSoftInput(
                    activity.editText, InputMethodManager.SHOW_FORCED);
            break;
        case 1046: {
            String response = (String) message.obj;
            if (response != null) {
                if (NetClient.parseCode(response) == 0) {
                    activity.contactNames = NetClient
                            .parseResult(GetUserTerminalListResult.class,
                                    response).terminaluserlist;
                    if (activity.contactNames == null) {
                        activity.contactNames = new ArrayList<String>();
                    }
                }
            }
            break;
        }
        case 1038: {
            // The wait dialog closes before parsing, so it goes away on failure as well as on
            // success.
            activity.waitDialog.dismiss();
            String response = (String) message.obj;
            if (response != null) {
                if (NetClient.parseCode(response) == 0) {
                    ToastUtil.showShort(activity.getApplicationContext(), "移交管理员成功");
                    activity.findViewById(R.id.peopleinfo_change_terminal_rl).setVisibility(View.GONE);
                    activity.findViewById(R.id.peopleinfo_change_terminal_divider).setVisibility(View.GONE);
                    AppState.isTracking = true;
                }
            }
            break;
        }
        case 1037: {
            activity.waitDialog.dismiss();

            String response = (String) message.obj;
            if (response == null) {
                ToastUtil.showShort(activity.getApplicationContext(),
                        "请检查网络连接");
            } else if (NetClient.parseCode(response) == 0) {
                // loading is cleared only on success; the flag set by the edit listeners stays set
                // after a failed save.
                activity.loading = false;
                ToastUtil.showShort(activity.getApplicationContext(), "资料保存成功");
                AppState.isNetworkAvailable = true;
                activity.exiting = false;
                if (activity.exitPending) {
                    activity.finish();
                }
            }
            // Reset on every outcome, so a failed save drops the pending exit instead of leaving
            // it for a later reply.
            activity.exitPending = false;
            break;
        }
        case 1005: {
            activity.waitDialog.dismiss();

            String response = (String) message.obj;
            if (response == null) {
                ToastUtil.showShort(activity.getApplicationContext(),
                        "请检查网络连接");
                return;
            }
            if (NetClient.parseCode(response) == 0) {
                activity.terminalConfigResult = NetClient.parseResult(
                        TerminalConfigResult.class, response);
                // Cached as JSON under a key ending in the user-terminal id, for example
                // TerminalConfigParams42 for id 42.
                PrefsStore.putString2(activity.getApplicationContext(),
                        "TerminalConfigParams"
                                + activity.terminalListResult.userterminalid,
                        new Gson().toJson(activity.terminalConfigResult));
                activity.fillViews();
            }
            break;
        }
        // AvatarUploadTask posts message 1000 with the saved file path as obj after a successful
        // upload.
        case 1000:
            activity.waitDialog.dismiss();
            String path = (String) message.obj;
            activity.loadHeadImage(path);
            // The path is stored under the user-terminal id followed by "icon", so the avatar can
            // be found again by that key.
            PrefsStore
                    .putString2(
                            activity.getApplicationContext(),
                            activity.terminalListResult.userterminalid
                                    + "icon", path);
            AppState.isNetworkAvailable = true;
            break;
        }
    }

}
