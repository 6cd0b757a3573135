/*
 * Receives a height and weight choice on the pedometer screen, stores both in the activity's user
 * info and refreshes the hourly step page with them. It then sends the whole user profile,
 * including the new values, to the server, with the reply going to the activity's callback
 * handler.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.dialog.HeightWeightCallback;
import com.selravan.kids.extra.net.UpdateUserTerminalInfoParams;
import com.selravan.kids.extra.pedometer.StepHourPage;

class UserBodyInfoListener implements HeightWeightCallback {
    final PedometerActivity activity;

    UserBodyInfoListener(PedometerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeightWeightSelected(int height, int weight) {
        // userInfo is updated before the request is built, so the request carries the new values.
        activity.userInfo.weight = weight;
        activity.userInfo.height = height;
        ((StepHourPage) activity.pages.get(0)).updateHeightWeight(height, weight);

        // Every profile field is sent, not only height and weight, so the other fields are resent
        // unchanged from userInfo.
        NetClient.dispatchRequest(activity.callback,
                new UpdateUserTerminalInfoParams(AppState.sessionToken,
                        activity.userTerminalId, activity.userInfo.birthday,
                        activity.userInfo.grade, activity.userInfo.mobile,
                        activity.userInfo.name, activity.userInfo.relation,
                        activity.userInfo.height, activity.userInfo.weight,
                        activity.userInfo.gender),
                activity.getApplicationContext());
    }
}
