/*
 * Builds alarm list rows straight from the activity's alarms list. Each row is coloured and
 * labelled by its open flag. It shows the time, the name, and a repeat-day text decoded from a
 * seven-bit week mask. Each row also gets a switch listener bound to its position.
 */
package com.selravan.kids.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.entity.Alarm;
import com.selravan.kids.ibk.R;

public class AlarmListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	final AlarmListActivity activity;

	public AlarmListAdapter(final AlarmListActivity activity, final Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return activity.alarms.size();
	}

	/**
	 * getItem and getItemId return placeholders; rows are read by position from activity.alarms
	 * instead.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Each call inflates a new row, so views and listeners are never shared between positions.
		View view = inflater.inflate(R.layout.alarmclock_list_item, null);
		ImageView checkIcon = (ImageView) view.findViewById(R.id.alarm_checkbox_icon);
		TextView tv_time = (TextView) view.findViewById(R.id.alarm_textview_time);
		TextView tv_type = (TextView) view.findViewById(R.id.alarm_textview_type);
		TextView tv_switchState = (TextView) view.findViewById(R.id.alarm_textview_switchstate);
		CheckBox ck_switch = (CheckBox) view.findViewById(R.id.alarm_checkbox_switch);
		TextView tv_alarmname = (TextView) view.findViewById(R.id.alarm_name_tv);
		Alarm value = activity.alarms.get(position);

		// 闹钟打开状态 1代表开 0代表关
		if (value.getIsopen() == 1) {
			ck_switch.setChecked(true);
			int color = activity.getResources().getColor(R.color.text1);
			tv_time.setTextColor(color);
			tv_type.setTextColor(color);
			tv_switchState.setTextColor(color);
			tv_alarmname.setTextColor(color);
			checkIcon.setBackgroundResource(R.drawable.alerm_selcect);
			tv_switchState.setText(activity.getString(R.string.alarm_switch_on));
		} else {
			ck_switch.setChecked(false);
			int color = activity.getResources().getColor(R.color.text2);
			tv_time.setTextColor(color);
			tv_type.setTextColor(color);
			tv_switchState.setTextColor(color);
			tv_alarmname.setTextColor(color);
			checkIcon.setBackgroundResource(R.drawable.alerm);
			tv_switchState.setText(activity.getString(R.string.alarm_switch_off));
		}

		// Time 闹钟时间
		tv_time.setText(value.getTime());

		// Alarmname闹钟名字
		tv_alarmname.setText(TextUtils.isEmpty(value.name) ? activity.getString(R.string.alarm) : value.name);

		// Known masks get fixed labels, using the bit order the default branch decodes: 127 sets
		// all seven bits, 62 sets bits 1 to 5 (Monday to Friday), 65 sets bits 0 and 6 (Sunday and
		// Saturday), and 0 gives an empty label.
		switch (value.getWeek()) {
		case 127: {
			tv_type.setText(activity.getString(R.string.alarm_allweek));
		}
			break;
		case 0: {
			tv_type.setText("");
		}
			break;
		case 62: {
			tv_type.setText(activity.getString(R.string.alarm_workday));
		}
			break;
		case 65: {
			tv_type.setText(activity.getString(R.string.alarm_weekend));
		}
			break;
		default:
			StringBuilder sb = new StringBuilder();
			// Reversing the binary string puts bit 0 at week[0]; slots past the string's length
			// keep the null char and count as unset. For mask 10, str is "1010", so week[1] and
			// week[3] are '1' and the label reads Monday、Wednesday.
			String str = Integer.toBinaryString(value.getWeek());// 7位 0000000
			char[] week = new char[7];
			for (int i = 0; i < str.length(); i++) {
				week[i] = str.charAt(str.length() - 1 - i);
			}
			if (week[0] == '1') {
				// Each day is prefixed with the 、 separator unless it is the first one appended.
				if (sb.length() == 0) {
					sb.append(activity.getString(R.string.alarm_week_sunday));

				} else
					sb.append("、" + activity.getString(R.string.alarm_week_sunday));
			}

			if (week[1] == '1') {
				if (sb.length() == 0) {
					sb.append(activity.getString(R.string.alarm_week_monday));

				} else
					sb.append("、" + activity.getString(R.string.alarm_week_monday));
			}

			if (week[2] == '1') {
				if (sb.length() == 0) {
					sb.append(activity.getString(R.string.alarm_week_tuesday));

				} else
					sb.append("、" + activity.getString(R.string.alarm_week_tuesday));
			}
			if (week[3] == '1') {
				if (sb.length() == 0) {
					sb.append(activity.getString(R.string.alarm_week_wednesday));

				} else
					sb.append("、" + activity.getString(R.string.alarm_week_wednesday));
			}
			if (week[4] == '1') {
				if (sb.length() == 0) {
					sb.append(activity.getString(R.string.alarm_week_thursday));

				} else
					sb.append("、" + activity.getString(R.string.alarm_week_thursday));
			}
			if (week[5] == '1') {
				if (sb.length() == 0) {
					sb.append(activity.getString(R.string.alarm_week_firday));

				} else
					sb.append("、" + activity.getString(R.string.alarm_week_firday));
			}
			if (week[6] == '1') {
				if (sb.length() == 0) {
					sb.append(activity.getString(R.string.alarm_week_saturday));

				} else
					sb.append("、" + activity.getString(R.string.alarm_week_saturday));
			}

			tv_type.setText(sb.toString());
			break;
		}
		// The listener is attached after setChecked, so setting the row's initial state does not
		// send a request to the server.
		ck_switch.setOnCheckedChangeListener(new AlarmCheckedListener(activity, checkIcon, tv_time, tv_type, tv_switchState, position, tv_alarmname));
		return view;
	}
}
