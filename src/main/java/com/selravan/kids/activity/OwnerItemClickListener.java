/*
 * Handles a tap on one user in the admin pick list: it closes the list, shows the wait dialog and
 * sends a change-owner request that names the tapped user, with the reply going to the activity's
 * result handler.
 */
package com.selravan.kids.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.net.ChangeTerminalOwnerParams;

class OwnerItemClickListener implements AdapterView.OnItemClickListener {
    final PeopleInfoActivity activity;
    final Dialog dialog;

    OwnerItemClickListener(PeopleInfoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        dialog.dismiss();
        activity.waitDialog.show();
        // position indexes contactNames directly, so the shown list must be built from
        // contactNames in the same order.
        NetClient.dispatchRequest(
                activity.resultHandler,
                new ChangeTerminalOwnerParams(AppState.sessionToken,
                        AppState.currentUserId,
                        activity.terminalListResult.terminalid,
                        activity.terminalConfigResult.imei,
                        activity.contactNames.get(position)),
                activity);
    }
}
