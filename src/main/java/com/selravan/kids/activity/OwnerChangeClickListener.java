/*
 * Starts handing the terminal's admin role to another user. If the list of other users has not
 * loaded, it shows a retry toast and requests the user list again; if the list is empty, it
 * reports that no other user follows the device; otherwise it opens the pick dialog.
 */
package com.selravan.kids.activity;

import android.view.View;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.net.GetUserTerminalListParams;

class OwnerChangeClickListener implements View.OnClickListener {
    final PeopleInfoActivity activity;

    OwnerChangeClickListener(PeopleInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.contactNames == null) {
            ToastUtil.showShort(activity.getApplicationContext(), "请稍后重试");
            // The reply to this request fills contactNames, so a later tap can go on to the empty
            // check or the pick dialog.
            NetClient.dispatchRequest(
                    activity.resultHandler,
                    new GetUserTerminalListParams(AppState.sessionToken,
                            AppState.currentUserId,
                            activity.terminalListResult.terminalid),
                    activity);
            return;
        }
        if (activity.contactNames.isEmpty()) {
            ToastUtil.showShort(activity.getApplicationContext(), "没有其他用户关注该"
                    + TerminalUtils
                            .getTerminalTypeName(activity.terminalConfigResult == null ? 0
                                    : activity.terminalConfigResult.machinetype));
            return;
        } else {
            activity.showAdminPickDialog();
        }

    }
}
