/*
 * Reacts to an alarm row's on/off switch. With a network it recolours the row, sets the icon and
 * state label, shows the wait dialog and sends the new state for the row's position to the server.
 * Without a network it shows a toast and flips the switch back.
 */
package com.selravan.kids.activity;

import android.annotation.SuppressLint;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.ibk.R;
import com.selravan.kids.navigation.ServerRequestTask;

class AlarmCheckedListener implements CompoundButton.OnCheckedChangeListener {
	ImageView iconView;
	TextView timeView;
	TextView typeView, nameView;
	TextView stateView;
	/**
	 * Row index captured when the adapter built the row; buildUpdateJson uses it to pick the
	 * alarm.
	 */
	int position;
	final AlarmListActivity activity;

    public AlarmCheckedListener(AlarmListActivity activity, ImageView iconView, TextView timeView, TextView typeView,
                                TextView stateView, int position, TextView nameView) {
		this.activity = activity;
		this.iconView = iconView;
		this.timeView = timeView;
		this.typeView = typeView;
		this.stateView = stateView;
		this.position = position;
		this.nameView = nameView;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

		if (NetClient.isNetworkAvailable(activity.getApplicationContext())) {
			// 开
			if (arg1) {
				// The row is recoloured before the server answers, so the view shows the requested
				// state at once.
				int color = activity.getResources().getColor(R.color.text1);
				timeView.setTextColor(color);
				typeView.setTextColor(color);
				nameView.setTextColor(color);
				iconView.setBackgroundResource(R.drawable.alerm_selcect);
				stateView.setText(activity.getString(R.string.alarm_switch_on));
				stateView.setTextColor(color);
				// 通知服务器打开闹钟
				activity.waitDialog.show();
				// 1 marks the alarm open and 0 marks it closed, matching the adapter's getIsopen
				// convention; the reply goes to the activity's deleteHandler.
				String json = activity.buildUpdateJson(position, 1);
				new ServerRequestTask(activity.deleteHandler, "resultcode", activity.context).execute(json);

			}
			// 关
			else {
				int color = activity.getResources().getColor(R.color.text2);
				timeView.setTextColor(color);
				typeView.setTextColor(color);
				nameView.setTextColor(color);
				iconView.setBackgroundResource(R.drawable.alerm);
				stateView.setText(activity.getString(R.string.alarm_switch_off));
				stateView.setTextColor(color);
				// 通知服务器关闭闹钟
				activity.waitDialog.show();
				String json = activity.buildUpdateJson(position, 0);
				new ServerRequestTask(activity.deleteHandler, "resultcode", activity.context).execute(json);
			}
		}// isNetworkAvaliable —— end
		else {
			ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.app_no_connection));
			// Flipping the switch back keeps it matching the row's unchanged colours and label,
			// since no request was sent.
			arg0.setChecked(!arg1);

		}

	}

}
