/*
 * Message handler for the pedometer screen. Message 0 fills the hourly and daily step pages from
 * responses saved by SettingsStore; 1055 and 1056 carry fresh hourly and daily responses, which
 * update pages 0 and 1 and replace the saved copy only when the response code is 0. Message 1037
 * reports the outcome of a profile update, and message 1 queries step data and re-posts itself,
 * forming a polling loop.
 */
package com.selravan.kids.activity;

import android.os.Message;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.db.SettingsStore;
import com.selravan.kids.extra.net.QueryStepDayListResult;
import com.selravan.kids.extra.net.QueryStepHourListResult;
import com.selravan.kids.extra.pedometer.StepDayPage;
import com.selravan.kids.extra.pedometer.StepHourPage;
import com.selravan.kids.ibk.R;

class PedometerHandler extends CancellableHandler {
    final PedometerActivity activity;

    PedometerHandler(PedometerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case 0:
            // Show the step lists saved from earlier responses
            QueryStepHourListResult result = SettingsStore.loadStepHourList(activity, AppState.currentUserId, activity.terminalId);
            ((StepHourPage) activity.pages.get(0)).updateHourData(result);

            // The casts rely on page 0 being a StepHourPage and page 1 a StepDayPage.
            QueryStepDayListResult result2 = SettingsStore.loadStepDayList(activity, AppState.currentUserId, activity.terminalId);
            ((StepDayPage) activity.pages.get(1)).updateDayData(result2);
            break;
        case 1055: {
            String response = (String) message.obj;
            // A null response or a non-zero code leaves both the page and the saved copy
            // unchanged.
            if (response != null) {
                if (NetClient.parseCode(response) == 0) {
                    // Reuses the variable declared in case 0, which stays in scope because case 0
                    // has no braces.
                    result = NetClient.parseResult(
                            QueryStepHourListResult.class, response);
                    ((StepHourPage) activity.pages.get(0)).updateHourData(result);
                    // The raw response text is saved, keyed by user and terminal, so case 0 can
                    // show it later.
                    SettingsStore.saveStepHourList(activity, AppState.currentUserId,
                            activity.terminalId, response);
                }
            }
            break;
        }
        case 1056: {
            String response = (String) message.obj;
            if (response != null) {
                if (NetClient.parseCode(response) == 0) {
                    QueryStepDayListResult result3 = NetClient
                            .parseResult(QueryStepDayListResult.class, response);
                    ((StepDayPage) activity.pages.get(1)).updateDayData(result3);
                    SettingsStore.saveStepDayList(activity, AppState.currentUserId,
                            activity.terminalId, response);
                }
            }
            break;
        }
        case 1037: {
            String response = (String) message.obj;
            if (response == null) {
                ToastUtil.showShort(activity.getApplicationContext(),
                        activity.getString(R.string.app_no_connection));
                // Returning instead of breaking has the same effect, since nothing follows the
                // switch.
                return;
            }
            if (NetClient.parseCode(response) == 0) {
                ToastUtil.showShort(activity.getApplicationContext(),
                        activity.getString(R.string.info_update_success));
            }
            break;
        }
        case 1: {
            activity.queryStepData();
            // Query again in one minute
            activity.callback.sendEmptyMessageDelayed(1, 1 * 60 * 1000);
            break;
        }
        }
    }
}
