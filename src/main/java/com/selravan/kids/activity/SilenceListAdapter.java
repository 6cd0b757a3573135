/*
 * List adapter that renders the activity's silenceResults, one row per entry, showing the time
 * range, the repeat days and an on/off state. Open entries use the text1 colour and the open icon;
 * closed entries use text2 and the close icon. Each row's switch gets a SilenceSwitchListener
 * bound to that row's position. The listener later restyles the row and writes the new state into
 * the same shared list entry.
 */
package com.selravan.kids.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.extra.net.QuerySilenceResult;
import com.selravan.kids.ibk.R;

class SilenceListAdapter extends BaseAdapter {
	final SilenceActivity activity;
	SilenceListAdapter(SilenceActivity activity) {
		this.activity = activity;
	}
		@Override
		public int getCount() {
			// A null list counts as empty, so the adapter can be attached before any data arrives.
			return activity.silenceResults == null ? 0 : activity.silenceResults.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are read from activity.silenceResults by position inside getView rather than
			// through getItem.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored and a new row is inflated on every call, so no reused view
			// carries colours or a listener from another position.
			View convertedView = View.inflate(activity, R.layout.silence_list_item, null);
			ImageView  alarm_checkbox_icon = (ImageView)convertedView.findViewById(R.id.alarm_checkbox_icon);
			TextView  alarm_textview_time = (TextView)convertedView.findViewById(R.id.alarm_textview_time);
			TextView  alarm_textview_type = (TextView)convertedView.findViewById(R.id.alarm_textview_type);
			TextView  alarm_textview_switchstate = (TextView)convertedView.findViewById(R.id.alarm_textview_switchstate);
			CheckBox  alarm_checkbox_switch = (CheckBox)convertedView.findViewById(R.id.alarm_checkbox_switch);
			QuerySilenceResult r = activity.silenceResults.get(position);
			
			// Only isopen == 1 counts as on. Any other value renders as off.
			if(r.isopen == 1) {
				alarm_checkbox_switch.setChecked(true);
				int color = activity.getResources().getColor(R.color.text1);
				alarm_textview_time.setTextColor(color);
				alarm_textview_type.setTextColor(color);
				alarm_textview_switchstate.setTextColor(color);
				
				alarm_checkbox_icon.setBackgroundResource(R.drawable.silence_open);
				alarm_textview_switchstate.setText(activity.getString(R.string.alarm_switch_on));
			} else {
				alarm_checkbox_switch.setChecked(false);
				int color = activity.getResources().getColor(R.color.text2);
				alarm_textview_time.setTextColor(color);
				alarm_textview_type.setTextColor(color);
				alarm_textview_switchstate.setTextColor(color);
				alarm_checkbox_icon.setBackgroundResource(R.drawable.silence_close);
				alarm_textview_switchstate.setText(activity.getString(R.string.alarm_switch_off));
			}
			alarm_textview_time.setText(r.begintime + " - " + r.endtime);
			
			// week is a day mask with bit 0 for Sunday up to bit 6 for Saturday, as the default
			// branch reads it. The named cases catch whole masks first. 62 sets bits 1 to 5
			// (Monday to Friday), 65 sets bits 0 and 6 (Sunday and Saturday), and 127 sets all
			// seven bits.
			switch (r.week) {
			case 0:
				// 0000 0000
				alarm_textview_type.setText("");
				break;
			case 62:
				// 0011 1110
				alarm_textview_type.setText(activity.getString(R.string.alarm_workday));
				break;
			case 65:
				// 0100 0001
				alarm_textview_type.setText(activity.getString(R.string.alarm_weekend));
				break;
			case 127:
				// 0111 1111
				alarm_textview_type.setText(activity.getString(R.string.alarm_allweek));
				break;

			default:
				StringBuilder sb = new StringBuilder();
				String str2 = Integer.toBinaryString(r.week);
				char[] repeat = new char[7];
				for(int i = 0; i < str2.length(); i++) {
					repeat[i] = str2.charAt(str2.length() - 1 - i);
				}
				// Days are appended from Sunday to Saturday. The ideographic comma goes only
				// between names, never before the first.
				if (repeat[0] == '1') {
					if (sb.length() == 0) {
						sb.append(activity.getString(R.string.alarm_week_sunday));
					} else {
						sb.append("、").append(activity.getString(R.string.alarm_week_sunday));
					}
				}
				if (repeat[1] == '1') {
					if (sb.length() == 0) {
						sb.append(activity.getString(R.string.alarm_week_monday));
					} else {
						sb.append("、").append(activity.getString(R.string.alarm_week_monday));
					}
				}
				if (repeat[2] == '1') {
					if (sb.length() == 0) {
						sb.append(activity.getString(R.string.alarm_week_tuesday));
					} else {
						sb.append("、").append(activity.getString(R.string.alarm_week_tuesday));
					}
				}
				if (repeat[3] == '1') {
					if (sb.length() == 0) {
						sb.append(activity.getString(R.string.alarm_week_wednesday));
					} else {
						sb.append("、").append(activity.getString(R.string.alarm_week_wednesday));
					}
				}
				if (repeat[4] == '1') {
					if (sb.length() == 0) {
						sb.append(activity.getString(R.string.alarm_week_thursday));
					} else {
						sb.append("、").append(activity.getString(R.string.alarm_week_thursday));
					}
				}
				if (repeat[5] == '1') {
					if (sb.length() == 0) {
						sb.append(activity.getString(R.string.alarm_week_firday));
					} else {
						sb.append("、").append(activity.getString(R.string.alarm_week_firday));
					}
				}
				if (repeat[6] == '1') {
					if (sb.length() == 0) {
						sb.append(activity.getString(R.string.alarm_week_saturday));
					} else {
						sb.append("、").append(activity.getString(R.string.alarm_week_saturday));
					}
				}
				alarm_textview_type.setText(sb.toString());
				break;
			}
			
			// The listener is attached after setChecked above, so setting the initial state does
			// not fire an update request.
			alarm_checkbox_switch.setOnCheckedChangeListener(new SilenceSwitchListener(activity, alarm_checkbox_icon, alarm_textview_time, alarm_textview_type, alarm_textview_switchstate, position));
			return convertedView;
		}

	}
