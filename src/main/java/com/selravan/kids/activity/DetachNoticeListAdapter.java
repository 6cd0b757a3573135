/*
 * Builds one row per entry of the activity's detach notice list. Each row shows the time range, a
 * label for the repeat days, and an on/off state whose colors, icon and text follow isOpen. Its
 * switch gets a DetachNoticeCheckListener bound to that row's views and position. The adapter
 * holds no data of its own: the count and the rows read activity.notices, and a null list yields
 * no rows.
 */
package com.selravan.kids.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.extra.net.QueryDetachNoticeResult;
import com.selravan.kids.ibk.R;

class DetachNoticeListAdapter extends BaseAdapter {
    final DetachNoticeActivity activity;

    DetachNoticeListAdapter(DetachNoticeActivity activity) {
        this.activity =activity;
    }

    public int getCount() {
        return activity.notices == null ? 0 : activity.notices.size();
    }

    /**
     * Rows read activity.notices directly, so no item or id is exposed through the adapter.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so each row starts
        // with new views and no earlier listener.
        View view = View.inflate(activity, R.layout.silence_list_item, null);
        ImageView alarmIcon = (ImageView) view.findViewById(R.id.alarm_checkbox_icon);
        TextView timeTextView = (TextView) view.findViewById(R.id.alarm_textview_time);
        TextView circleTextView = (TextView) view.findViewById(R.id.alarm_textview_type);
        TextView switchTextView = (TextView) view.findViewById(R.id.alarm_textview_switchstate);
        CheckBox switchCkBox = (CheckBox) view.findViewById(R.id.alarm_checkbox_switch);

        QueryDetachNoticeResult detach = activity.notices.get(position);

        // Only 1 counts as on; any other value is shown as off.
        if (detach.isOpen == 1) {
            switchCkBox.setChecked(true);
            int color = activity.getResources().getColor(R.color.text1);
            timeTextView.setTextColor(color);
            circleTextView.setTextColor(color);
            switchTextView.setTextColor(color);
            alarmIcon.setBackgroundResource(R.drawable.detach_open);
            switchTextView.setText(activity.getString(R.string.alarm_switch_on));
        } else {
            switchCkBox.setChecked(false);
            int color = activity.getResources().getColor(R.color.text2);
            timeTextView.setTextColor(color);
            circleTextView.setTextColor(color);
            switchTextView.setTextColor(color);
            alarmIcon.setBackgroundResource(R.drawable.detach_close);
            switchTextView.setText(activity.getString(R.string.alarm_switch_off));
        }

        // With a begin of 08:00 and an end of 12:00, the text reads "08:00 - 12:00".
        timeTextView.setText(detach.beginTime + " - " + detach.endTime);
        // Fixed masks get a single label: 127 sets all seven bits, 62 (binary 0111110) sets Monday
        // to Friday, 65 (binary 1000001) sets Sunday and Saturday, and 0 shows nothing.
        switch (detach.week) {
            case 127:
                circleTextView.setText(activity.getString(R.string.alarm_allweek));
                break;
            case 62:
                circleTextView.setText(activity.getString(R.string.alarm_workday));
                break;
            case 65:
                circleTextView.setText(activity.getString(R.string.alarm_weekend));
                break;
            case 0:
                circleTextView.setText("");
                break;
            default:
                // week is a bitmask: bit 0 is Sunday, bit 6 is Saturday
                StringBuilder sb = new StringBuilder();
                String week = Integer.toBinaryString(detach.week);
                char alarmWeek[] = new char[7];
                for (int i = 0; i < week.length(); i++) {
                    alarmWeek[i] = week.charAt(week.length() - 1 - i);
                }
                // Days are checked from Sunday to Saturday, and the separator "、" is added only
                // before the second and later days found.
                if (alarmWeek[0] == '1') {
                    if (sb.length() == 0) {
                        sb.append(activity.getString(R.string.alarm_week_sunday));
                    } else {
                        sb.append("、")
                                .append(activity.getString(R.string.alarm_week_sunday));
                    }
                }
                if (alarmWeek[1] == '1') {
                    if (sb.length() == 0) {
                        sb.append(activity.getString(R.string.alarm_week_monday));
                    } else {
                        sb.append("、")
                                .append(activity.getString(R.string.alarm_week_monday));
                    }
                }

                if (alarmWeek[2] == '1') {
                    if (sb.length() == 0) {
                        sb.append(activity.getString(R.string.alarm_week_tuesday));
                    } else {
                        sb.append("、")
                                .append(activity.getString(R.string.alarm_week_tuesday));
                    }
                }

                if (alarmWeek[3] == '1') {
                    if (sb.length() == 0) {
                        sb.append(activity.getString(R.string.alarm_week_wednesday));
                    } else {
                        sb.append("、")
                                .append(activity.getString(R.string.alarm_week_wednesday));
                    }
                }

                if (alarmWeek[4] == '1') {
                    if (sb.length() == 0) {
                        sb.append(activity.getString(R.string.alarm_week_thursday));
                    } else {
                        sb.append("、")
                                .append(activity.getString(R.string.alarm_week_thursday));
                    }
                }

                if (alarmWeek[5] == '1') {
                    if (sb.length() == 0) {
                        sb.append(activity.getString(R.string.alarm_week_firday));
                    } else {
                        sb.append("、")
                                .append(activity.getString(R.string.alarm_week_firday));
                    }
                }

                if (alarmWeek[6] == '1') {
                    if (sb.length() == 0) {
                        sb.append(activity.getString(R.string.alarm_week_saturday));
                    } else {
                        sb.append("、")
                                .append(activity.getString(R.string.alarm_week_saturday));
                    }
                }
                circleTextView.setText(sb.toString());
                break;
        }
        // The listener is attached after setChecked, so setting the initial state does not send an
        // update request.
        switchCkBox.setOnCheckedChangeListener(new DetachNoticeCheckListener(activity, alarmIcon, timeTextView, circleTextView, switchTextView, position));
        return view;
    }
}
