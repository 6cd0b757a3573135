/*
 * Reacts to one row's on/off switch for a detach notice. When online, it restyles the row to the
 * new state, marks the notice open or closed in the activity's list, shows the wait dialog and
 * sends an update request whose reply goes to the activity's callback. When offline, it only flips
 * the switch back. The views and position it holds are those of the row that created it.
 */
package com.selravan.kids.activity;

import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.net.QueryDetachNoticeResult;
import com.selravan.kids.extra.net.UpdateDetachNoticeParams;
import com.selravan.kids.ibk.R;

class DetachNoticeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final DetachNoticeActivity activity;
    ImageView icon;
    TextView timeView;
    TextView typeView;
    TextView stateView;
    /**
     * Indexes activity.notices, so it stays correct only while that list keeps the same order and
     * size.
     */
    int position;

    public DetachNoticeCheckListener(DetachNoticeActivity activity, ImageView icon, TextView text1, TextView text2, TextView text3, int position) {
        this.activity = activity;
        this.icon = icon;
        timeView = text1;
        typeView = text2;
        stateView = text3;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton checkBoxView, boolean isChecked) {
        // The network check comes first, so nothing in the row or the list changes while offline.
        if (NetClient.isNetworkAvailable(activity.getApplicationContext())) {
            // The row is restyled at once, before the server has answered.
            if (isChecked) {
                timeView.setTextColor(activity.getResources().getColor(R.color.text1));
                typeView.setTextColor(activity.getResources().getColor(R.color.text1));
                icon.setBackgroundResource(R.drawable.detach_open);
                stateView.setText(activity.getString(R.string.alarm_switch_on));
                stateView.setTextColor(activity.getResources().getColor(R.color.text1));
            } else {
                timeView.setTextColor(activity.getResources().getColor(R.color.text2));
                typeView.setTextColor(activity.getResources().getColor(R.color.text2));
                icon.setBackgroundResource(R.drawable.detach_close);
                stateView.setText(activity.getString(R.string.alarm_switch_off));
                stateView.setTextColor(activity.getResources().getColor(R.color.text2));
            }
            activity.waitDialog.show();
            QueryDetachNoticeResult detach = activity.notices.get(position);
            // The stored entry is changed before the request, so a rebuild of the list shows the
            // new state; 1 means on and 0 means off.
            detach.isOpen = isChecked ? 1 : 0;
            // Every other field is sent as stored, so only the open flag differs from the notice's
            // current values.
            NetClient.dispatchRequest(activity.callback, new UpdateDetachNoticeParams(AppState.sessionToken,AppState.currentUserId, activity.terminalId, detach.beginTime, detach.endTime, detach.isOpen, detach.week, detach.detachId), activity.getApplicationContext());
        } else {
            ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.app_no_connection));
            // Flips the switch back so it again matches the unchanged isOpen value.
            checkBoxView.setChecked(!isChecked);
        }
    }
}
