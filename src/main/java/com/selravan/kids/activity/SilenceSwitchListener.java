/*
 * Toggle handler for one silence row's switch. With a network available, it restyles the row to
 * the new state at once and shows the loading dialog. It then writes the new isopen into the
 * shared silenceResults entry and sends an update request for that entry to activity.callback.
 * Without a network, it shows a toast and sets the switch back.
 */
package com.selravan.kids.activity;

import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.net.QuerySilenceResult;
import com.selravan.kids.extra.net.UpdateSilenceParams;
import com.selravan.kids.ibk.R;

class SilenceSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final SilenceActivity activity;
	ImageView iconView;
	TextView timeView, typeView, stateView;
	/**
	 * Index into activity.silenceResults. It points at the right entry only while that list keeps
	 * the order it had when the row was built.
	 */
	int position;

	public SilenceSwitchListener(SilenceActivity activity,
			ImageView alarm_checkbox_icon, TextView alarm_textview_time,
			TextView alarm_textview_type,
			TextView alarm_textview_switchstate, int position) {
		this.activity = activity;
		iconView = alarm_checkbox_icon;
		typeView = alarm_textview_type;
		timeView = alarm_textview_time;
		stateView = alarm_textview_switchstate;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (NetClient.isNetworkAvailable(activity.getApplicationContext())) {
			// The row is restyled before the request goes out, so it shows the new state while the
			// reply is pending.
			if (isChecked) {
				typeView.setTextColor(activity.getResources().getColor(R.color.text1));
				timeView.setTextColor(activity.getResources().getColor(R.color.text1));
				iconView.setBackgroundResource(R.drawable.silence_open);
				stateView.setText(activity.getString(R.string.alarm_switch_on));
				stateView.setTextColor(activity.getResources().getColor(R.color.text1));
			} else {
				typeView.setTextColor(activity.getResources().getColor(R.color.text2));
				timeView.setTextColor(activity.getResources().getColor(R.color.text2));
				iconView.setBackgroundResource(R.drawable.silence_close);
				stateView.setText(activity.getString(R.string.alarm_switch_off));
				stateView.setTextColor(activity.getResources().getColor(R.color.text2));
			}
			
			activity.loadingDialog.show();
			QuerySilenceResult r = activity.silenceResults.get(position);
			// The shared entry is changed before any reply arrives, so it already holds the new
			// state even if the request later fails.
			r.isopen = isChecked ? 1 : 0;
			// The request carries every field of the entry, with isopen as just set, along with
			// the session token, user id and terminal id.
			NetClient.dispatchRequest(activity.callback,
					new UpdateSilenceParams(AppState.sessionToken, AppState.currentUserId, activity.terminalId,
							r.begintime, r.endtime, r.isopen, r.week, r.silenceid),
					activity.getApplicationContext());
			
		} else {
			ToastUtil.showShort(activity.getApplicationContext(),activity.getString(R.string.app_no_connection));
			// no connection: revert the switch
			buttonView.setChecked(isChecked ? false : true);
		}
	}
}
